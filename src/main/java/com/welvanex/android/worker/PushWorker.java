/*
 * Runs PushUtils.processOrder for one Action on its own thread, holding this worker's monitor
 * while it does.
 */
package com.welvanex.android.worker;

import com.welvanex.android.common.Action;
import com.welvanex.android.util.PushUtils;

public class PushWorker extends Thread{

    private Action order;

    public PushWorker(Action order){
        this.order = order;
    }

    @Override
    public void run(){
        synchronized (this) {
            PushUtils.processOrder(order);
        }
    }

}
