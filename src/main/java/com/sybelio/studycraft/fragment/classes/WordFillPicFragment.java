/*
 * Builds the body view for a fill exercise from the first sub-content. Its first image URL is
 * loaded with a placeholder drawable, and when the content yields exactly two texts, the second is
 * shown as HTML below the image.
 */
package com.sybelio.studycraft.fragment.classes;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.views.AutoDownloadImgView;

import java.util.List;

public class WordFillPicFragment extends AbstractFillFragment {

	private AutoDownloadImgView picView;
	private TextView contentView;

	public void onStop() {
		super.onStop();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View createBodyView() {
		View localView = LayoutInflater.from(getActivity()).inflate(R.layout.fill_blank_pic_view, null, false);
		contentView = (TextView) localView.findViewById(R.id.content);
		picView = (AutoDownloadImgView) localView.findViewById(R.id.fill_blank_img);

		if (question.subContents.size() > 0) {
			String[] imageUrls = ParamSigner.getImageUrls(question.subContents.get(0).content);
			// An empty URL is passed when the content yields no image URLs or a null array.
			String imageUrl = imageUrls!=null&&imageUrls.length>0?imageUrls[0]:"";
			picView.loadImageWithPlaceholder(imageUrl, R.drawable.default_photo_img);

			List<String> textList = ParamSigner.getTexts(question.subContents.get(0).content);
			// Exactly two texts shows the second one; any other count, such as one or three, hides
			// the text view.
			if(textList.size() == 2) {
				String text = textList.get(1);
				contentView.setText(Html.fromHtml(text));
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
		return localView;
	}
}
