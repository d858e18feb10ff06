/*
 * Drives a three-step region picker on one list. The activity's level field says which list is
 * showing: 1 holds provinces, 2 cities, 3 districts. A tap at levels 1 and 2 stores the chosen id
 * and name, loads the child regions from the region database and swaps them into the shared
 * adapter; a tap at level 3 returns all six ids and names to the caller as a RESULT_OK intent and
 * finishes.
 */
package com.sybelio.studycraft.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.content.NameValue;
import com.sybelio.studycraft.database.RegionDatabase;

class StudyAddressItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final StudyAddressActivity activity;

    StudyAddressItemClickListener(StudyAddressActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (activity.level) {
        case 1: {
            // For NameValue, getName() supplies the id and getValue() the display name.
            NameValue nameValue = activity.provinces.get(position);
            activity.provinceId = nameValue.getName();
            activity.provinceName = nameValue.getValue();
            // Level-2 regions are queried with the province id as parent, so only that province's
            // cities are listed.
            activity.cities = RegionDatabase.getInstance(activity).getRegionsByLevel(2, activity.provinceId);
            activity.level = 2;
            activity.title = "选择市";
            activity.adapter.setItems(activity.cities);
            break;
        }
        case 2:
            NameValue nameValue = activity.cities.get(position);
            activity.cityId = nameValue.getName();
            activity.cityName = nameValue.getValue();
            activity.regions = RegionDatabase.getInstance(activity).getRegionsByLevel(3, activity.cityId);
            activity.adapter.setItems(activity.regions);
            activity.title = "选择区";
            activity.level = 3;
            break;
        case 3:
            // Reuses the local declared in case 2, since switch cases share one scope; it is
            // assigned here before use.
            nameValue = activity.regions.get(position);
            activity.regionId = nameValue.getName();
            activity.regionName = nameValue.getValue();
            Intent data = new Intent();
            data.putExtra("intent_provid", activity.provinceId);
            data.putExtra("intent_provname", activity.provinceName);
            data.putExtra("intent_cityid", activity.cityId);
            data.putExtra("intent_cityname", activity.cityName);
            data.putExtra("intent_regionid", activity.regionId);
            data.putExtra("intent_regionname", activity.regionName);
            activity.setResult(Activity.RESULT_OK, data); 
            activity.finish();
            break;
        default:
            break;
        }
        // Runs after every case, including level 3 after finish(), so the title and list always
        // refresh; for any other level the current title is simply set again.
        activity.headerView.setCenterTitle(activity.title);
        activity.adapter.notifyDataSetChanged();
    }
}
