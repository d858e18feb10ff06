package com.sybelio.studycraft.view;

/**
 * DialogUtil under the name most screens use (its static builders are inherited).
 */
public final class DialogFactory extends DialogUtil {

    /** The library's button callback, for callers that name it through this class. */
    public interface ActionCallback extends com.sybelio.dialog.DialogFactory.ActionCallback {
    }

    private DialogFactory() {
    }
}
