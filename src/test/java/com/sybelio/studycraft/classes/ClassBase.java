package com.sybelio.studycraft.classes;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the class and homework tests; a tall screen, so that long rows are laid out. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class ClassBase extends AppTest {

    /** The list inside the pull-to-refresh list `id` under root. */
    static ListView list(View root, int id) {
        return (ListView) ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Clicks row `position` (headers count) of the pull-to-refresh list `id` under root. */
    static void clickRow(View root, int id, int position) {
        ListView list = list(root, id);
        waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, 0);
        idle(100);
    }

}
