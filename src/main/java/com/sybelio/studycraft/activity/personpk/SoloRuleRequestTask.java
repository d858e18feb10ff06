/*
 * Runnable that forwards its stored index, text and subtext to resultDispatcher.shareTo, with an
 * empty fourth argument and false.
 */
package com.sybelio.studycraft.activity.personpk;

class SoloRuleRequestTask implements Runnable {
    final String text;
    final int index;
    final String subtext;
    final SoloRuleActivity activity;

    SoloRuleRequestTask(SoloRuleActivity act, int msgWhat, String msgStr,
                        String subText) {
        this.activity = act;
        this.index = msgWhat;
        this.text = msgStr;
        this.subtext = subText;
    }

    @Override
    public void run() {
        activity.resultDispatcher.shareTo(index, text, subtext, "", false);
    }
}
