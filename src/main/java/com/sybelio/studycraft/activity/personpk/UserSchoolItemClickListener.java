/*
 * Drives a four-level school picker: level 1 lists provinces, 2 cities, 3 regions and 4 schools.
 * Each tap at levels 1 and 2 stores the chosen entry, loads the next level from RegionDatabase by
 * level and parent id, and swaps the adapter items. At level 3 it starts loadSchoolList; the jump
 * to level 4 happens in SchoolListUpdateTask. At level 4 it returns the school as the activity
 * result and finishes. The header title and a list refresh follow every tap.
 */
package com.sybelio.studycraft.activity.personpk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.database.RegionDatabase;

class UserSchoolItemClickListener implements AdapterView.OnItemClickListener {

    final UserSchoolInfoActivity activity;

    UserSchoolItemClickListener(UserSchoolInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (activity.level) {
            case 1:
                // Across all levels, getName() feeds the id fields (and regionName) and getValue()
                // feeds the display names.
                activity.provinceId = activity.provinces.get(position).getName();
                activity.provinceName = activity.provinces.get(position).getValue();
                activity.cities = RegionDatabase.getInstance(activity)
                        .getRegionsByLevel(2,
                                activity.provinceId);
                activity.headerTitle = "选择市";
                activity.level = 2;
                activity.adapter.setItems(activity.cities);
                break;
            case 2:
                activity.cityId = activity.cities.get(position).getName();
                activity.cityName = activity.cities.get(position).getValue();
                activity.regions = RegionDatabase.getInstance(activity)
                        .getRegionsByLevel(3, activity.cityId);
                activity.adapter.setItems(activity.regions);
                activity.headerTitle = "选择区";
                activity.level = 3;
                break;
            // The level and items stay unchanged here until a school list arrives. A null list
            // only brings a toast and leaves the picker at level 3.
            case 3:
                activity.regionName = activity.regions.get(position).getName();
                activity.schoolName = activity.regions.get(position).getValue();
                activity.headerTitle = "选择学校";
                activity.loadSchoolList(activity.regionName, activity.graderId);
                break;
            case 4:
                String schoolName = activity.schools.get(position).getValue();
                String schoolId = activity.schools.get(position).getName();
                Intent intent = new Intent();
                intent.putExtra("get_school", schoolName);
                intent.putExtra("get_school_id", schoolId);
                // The region id returned is regionName, the getName() value stored at level 3.
                intent.putExtra("get_region_id",
                        activity.regionName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            default:
                break;
        }
        // Runs after every case, including level 4 after finish(); for an unknown level it
        // re-applies the current title.
        activity.headerView.setCenterTitle(activity.headerTitle);
        activity.adapter.notifyDataSetChanged();

    }

}
