/*
 * Callable that sends "300" with "1" through the given client's Send and returns its result, so
 * the exchange can run on an executor thread.
 */
package com.renvanix.baseclienttest;

import java.util.concurrent.Callable;

public class TestCall implements Callable<String> {
    protected BaseClientServerAndroid client;

    public TestCall(BaseClientServerAndroid client) {
        this.client = client;
    }


    @Override
    public String call() throws Exception {
        String msg = "300";

        return client.Send(msg, "1");
    }

}
