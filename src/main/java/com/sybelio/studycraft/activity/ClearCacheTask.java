/*
 * Clears a cache on a background thread through ParamSigner.clearCache. Then, on the UI thread, it
 * dismisses the dialog it was given and shows a success or failure toast. doInBackground reports
 * the outcome as a Long, and onPostExecute reads it back.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.ToastUtil;

    class ClearCacheTask extends AsyncTask<Void, Void, Long> {
    final UserMoreInfoActivity activity;
    final Dialog dialog;

    ClearCacheTask(UserMoreInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
        // Returns 0 on success and -1 on failure.
        @Override
        protected Long doInBackground(Void... params) {
            Long length = 0L;
            // Any exception from clearCache is folded into -1, so onPostExecute has a single
            // failure value to check. That includes the one booleanValue throws on a null Boolean.
            try {
                if (ParamSigner.clearCache().booleanValue()) {
                    length = Long.valueOf(0);
                } else {
                    length = Long.valueOf(-1);
                }
                return length;
            } catch (Exception e) {
                return Long.valueOf(-1);
            }
        }

        @Override
        protected void onPostExecute(Long result) {
            // The dialog is dismissed before either toast, so it closes however the task ended.
            dialog.dismiss();
            // A null result counts as failure as well as -1. Any other value, which here can only
            // be 0, counts as success.
            if (result == null || result.longValue() == -1) {
                ToastUtil.showShortToast("清空缓存失败，请重试！").show();
            } else {
                ToastUtil.showShortToast("清空缓存完成").show();
            }
        }
    }
