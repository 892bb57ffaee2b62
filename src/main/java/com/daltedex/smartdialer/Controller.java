package com.daltedex.smartdialer;

import com.daltedex.ezalter.EzalterClient;

/**
 * The app's controller of experiment results.
 */
public class Controller {
    private static final Controller INST = new Controller();

    public static Controller getInst() {
        return INST;
    }

    /**
     * Asks the experiment service again for the values of every diversion the user has entered.
     */
    public void forceUpdateExperimentResult() {
        EzalterClient.getInstance().refresh();
    }
}
