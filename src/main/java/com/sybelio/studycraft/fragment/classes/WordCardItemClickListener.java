/*
 * Item click listener that opens the word card detail screen with the fragment's joined word ids
 * and the clicked position as the start index.
 */
package com.sybelio.studycraft.fragment.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.classes.WordCardDetailActivity;
import com.sybelio.util.StringUtils;

class WordCardItemClickListener implements AdapterView.OnItemClickListener{
    final WordCardResultFragment fragment;

    WordCardItemClickListener(WordCardResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks do nothing while joinedWords is empty, so the detail screen never opens without
        // ids.
        if (!StringUtils.isEmpty(fragment.joinedWords)) {
            Intent detailIntent = new Intent(fragment.getActivity(), WordCardDetailActivity.class);
            detailIntent.putExtra("key_word_ids", fragment.joinedWords);
            detailIntent.putExtra("key_index", position);
            fragment.startActivity(detailIntent);
        }

    }
}
