/*
 * Wraps one ReTask with integer distance and rate fields.
 */
package com.velrara.weiaixing.model;

public class ReceiveTask {
    public ReTask task;

    public class ReTask{
        public int distance;
        public int rate;
    }
}
