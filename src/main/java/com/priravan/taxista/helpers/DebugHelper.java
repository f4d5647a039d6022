/*
 * In development builds only, feeds a burst of TempService entries into the shared TaxiServiceList
 * from a background thread, pausing deltaMillis between them.
 */
package com.priravan.taxista.helpers;

import android.content.Context;

import com.priravan.taxista.Config;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.TempService;
import com.priravan.taxista.models.events.SingleThreadEventBus;

public class DebugHelper {
    public static void initRandomServices(final int deltaMillis, final int numServices, Context context) {
        if(Config.isDevelopment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int services = numServices;
                    // Runs numServices times, and zero or a negative count adds nothing. With 3
                    // and 1000 ms, services arrive at about 0, 1 and 2 seconds, followed by one
                    // last pause.
                    while(services-- > 0) {
                        TempService service = new TempService(SingleThreadEventBus.get());
                        TaxiServiceList.get().add(service);

                        try {
                            Thread.sleep(deltaMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }
}
