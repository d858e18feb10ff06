/*
 * Hosts one fragment whose class arrives in the launching intent. onCreate sets the container
 * layout first, because loadFragment adds the new fragment into the fragment_group view inside
 * that layout.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;

public class FragementContainerActivity extends BaseFragmentActivity {

    public static final String EXTRA_CLASS_NAME = "key_class_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_group_layout);
        loadFragment();
    }

    private void loadFragment() {
        Intent intent = getIntent();
        // The extra carries a Class object, which is Serializable, not a name string. If the extra
        // is absent, the container is left empty.
        Class<?> clazz = (Class<?>) intent.getSerializableExtra(EXTRA_CLASS_NAME);
        if (clazz != null) {
            try {
                // newInstance needs an accessible no-argument constructor. Its two checked
                // failures are only printed, so the screen then shows no fragment.
                Fragment frag = (Fragment) clazz.newInstance();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_group, frag);
                // The add goes through even if the activity state has already been saved. The cost
                // is that this transaction may not be restored later.
                ft.commitAllowingStateLoss();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
