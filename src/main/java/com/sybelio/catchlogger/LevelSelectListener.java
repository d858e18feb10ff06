/*
 * Bridges the filter dialog to the service: the dialog reads the current level from
 * service.filterLevel, and a chosen level is written back there before the service's filter label
 * is refreshed.
 */
package com.sybelio.catchlogger;

import com.sybelio.log.model.LogLevel;

class LevelSelectListener implements LogFilterDialog.LevelListener {

    final LevelDialogListener owner;

    LevelSelectListener(LevelDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public LogLevel getLevel() {
        return owner.service.filterLevel;
    }

    @Override
    public void onLevelSelected(LogLevel level) {
        owner.service.filterLevel = level;
        owner.service.refreshFilterLabel();
    }

}
