/*
 * Shows a task box as one mixed list in which String entries are section titles and TaskMission
 * entries are task rows. getView picks a layout by the entry's class and reuses a recycled view
 * only when its tag, the entry it last showed, is of the same class. Each task row gets a top,
 * centre or bottom background based on its neighbours. A type 1 task gets a button that sends a
 * sign-in request while the task is unfinished. On success the task is marked finished, the list
 * redraws, an integral-changed event is posted, the new integral is saved and the server's message
 * is shown. The context must be an Activity, since the loading dialog is created from it.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.SignInApiParameter;
import com.sybelio.studycraft.api.SignInApiResponseData;
import com.sybelio.studycraft.api.TaskBoxApiResponseData.TaskMission;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ImageDialog;
import com.sybelio.studycraft.view.MyTaskBoxItemView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    private TaskActionCallback listener;
    /**
     * Holds titles and tasks in display order, and the background chosen in getView depends on
     * that order.
     */
    private List<Object> items = new ArrayList<>();
    Context context = null;

    public TaskListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TaskActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItems() != null) {
            Object item = getItems().get(position); // 根据提交的是任务标题还是任务内容区分
            if (convertView != null) {
                // The tag is the entry the view last showed, so comparing classes tells a title
                // view from a task row. A mismatch forces a fresh inflation.
                if (item.getClass() != convertView.getTag().getClass()) {
                    convertView = null;
                }
            }
            if (convertView == null) {
                if (item instanceof String) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_task_item_title_view, null);
                } else if (item instanceof TaskMission) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_task_box_item, null);
                }
            }

            // Tags the view with the entry itself, which the class check above reads the next time
            // the view is recycled.
            convertView.setTag(item);
            if (item instanceof String) {
                TextView title = (TextView) convertView.findViewById(R.id.my_task_item_title_view_title);
                title.setText((String) item);
            } else if (item instanceof TaskMission) {
                TaskMission mission = (TaskMission) item;
                if (mission != null) {
                    // The task layout's root is cast directly to MyTaskBoxItemView, so
                    // my_task_box_item must have that view as its root.
                    MyTaskBoxItemView boxItemView = ((MyTaskBoxItemView) convertView);
                    boxItemView.bind(mission.getTitle(), mission.getInfo(), mission.getIntegral(),
                            mission.getType(), mission.isFinished(), mission.getTip());

                    // 按照顺序加载不同类型的单元格背景
                    if (position == getItems().size() - 1) {
                        // The background tests run in order: the last entry gets bottom, a task
                        // right after a title gets top, a task right before a title gets bottom,
                        // and any other task gets centre. For example, with ["A", m1, m2, m3, "B",
                        // m4], m1 is top, m2 centre, m3 bottom and m4 bottom.
                        boxItemView.setBoxBackground(R.drawable.user_home_item_bg_bottom_selector);
                    } else if (position > 0 && getItems().get(position - 1) instanceof String) {
                        boxItemView.setBoxBackground(R.drawable.user_home_item_bg_top_selector);
                    } else if (position > 0 && getItems().get(position + 1) instanceof String) {
                        // This test is reached only when position is not the last one, so position
                        // + 1 stays inside the list.
                        boxItemView.setBoxBackground(R.drawable.user_home_item_bg_bottom_selector);
                    } else {
                        boxItemView.setBoxBackground(R.drawable.user_home_item_bg_center_selector);
                    }

                    final int type = mission.getType();
                    if (type == 1) { // 签到任务
                        // 点击响应
                        final boolean canReload = mission.isFinished();
                        // The listener captures the position and the finished flag at bind time.
                        // Clicking a finished task sends nothing.
                        bindClickListener(boxItemView, type, canReload, position);
                    }
                }
            }

        }
        return convertView;
    }

    /**
     * Replaces the button's listener on every bind, so a reused row acts for the position it shows
     * now.
     */
    private void bindClickListener(MyTaskBoxItemView boxItemView, final int type, final boolean canReload, final int position) {
        boxItemView.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canReload) {
                    submitRequest(position);
                }
            }
        });
    }

    Dialog loadingDialog;

    /**
     * Uses the position captured at bind time, so the entry at that position must still be a
     * TaskMission when the response returns.
     */
    private void submitRequest(final int position) {
        // 签到请求
        loadingDialog = DialogFactory.showLoadingDialog((Activity) context, "请求中");
        loadingDialog.show();
        ApiRequestHelper.sendRequest(new SignInApiParameter(), new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.dismiss();
                // A non-empty server message takes priority. Otherwise codes 1003, 1001 and 2002
                // map to the no-network, connection and parse error strings, and any other code
                // shows no toast.
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtil.showShortToast("" + msg).show();
                } else {
                    String errorMsg = null;
                    if (code == 1003) {
                        errorMsg = context.getString(R.string.error_no_network);
                    } else if (code == 1001) {
                        errorMsg = context.getString(R.string.error_network_connect);
                    } else if (code == 2002) {
                        errorMsg = context.getString(R.string.error_data_parse);
                    }
                    if (!StringUtils.isEmpty(errorMsg)) {
                        ToastUtil.showShortToast("" + errorMsg).show();
                    }
                }
            }

            @Override
            public void onSuccess(Response response) {
                loadingDialog.dismiss();
                ((TaskMission) getItems().get(position)).setFinished(true); // 修改显示状态
                // Redraws the list so the row shows as finished and its rebound button no longer
                // sends requests.
                notifyDataSetChanged();
                // Lets other screens know that the user's integral has changed.
                EventCenter.post(new EventCenter.Event(EventCodes.USER_INTEGRAL_CHANGED));
                if (response instanceof SignInApiResponseData) {
                    SignInApiResponseData signInResponse = (SignInApiResponseData) response;
                    if (signInResponse.getResult() != null) {
                        ToastUtil.showShortToast(signInResponse.getResult().getMessage()).show();
                        // The returned integral is cast to int before it is saved under the login
                        // user integral key.
                        PreferenceUtils.putInt("shared_preferences_set", "login_user_integral",
                                (int)signInResponse.getResult().getIntegral());
                        // The three conditions together amount to status == 2, the only case that
                        // opens the image dialog with the returned image URL.
                        if (signInResponse.getResult().getStatus() != 0 && signInResponse.getResult().getStatus() != 1
                                && signInResponse.getResult().getStatus() == 2) {
                            new ImageDialog(context, signInResponse.getResult().getImageUrl()).show();
                        }
                    }
                }
            }
        });
    }


    public interface TaskActionCallback {
        void onAction();
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Appends to the current list, whereas setItems replaces it. Neither method redraws, so
     * callers must call notifyDataSetChanged.
     */
    public void addItems(List<Object> temp) {
        items.addAll(temp);
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }
}
