/*
 * Counts the user's steps for the current day and pushes the count to registered observers through
 * one shared instance created when the class loads. At construction it restores the saved count if
 * it was saved on the same day of the year. It then uses the hardware step detector when present,
 * where each event adds one step, or else the accelerometer. On the accelerometer path the sensor
 * callback only stores the latest event, and a polling thread reads it every 50 ms, runs a valley
 * detector on the smoothed squared magnitude, and filters detections by timing before adding
 * steps. Each new count is queued for saving to shared preferences, and a date-change broadcast
 * zeroes the count.
 */
package com.velrara.weiaixing.control;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.bugly.crashreport.CrashReport;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class PedometerObserver implements SensorEventListener {

    private static final String TAG = PedometerObserver.class.getSimpleName();

    /**
     * Preference file and keys holding the last saved count and the day of the year it belongs to;
     * the constructor compares that day with today to decide whether to restore the count.
     */
    public static final String PRE_NAME = "Pedometer_per";
    public static final String PRE_ITEM_STPES = "last_count";
    public static final String PRE_ITEM_DAY = "last_day";
    /**
     * Steps counted for the current day; a float because it is persisted with putFloat, and
     * truncated to int when handed to observers.
     */
    private float mStepCount;

    /**
     * Broadcast action that, on the accelerometer path, re-registers the sensor and replaces the
     * polling thread.
     */
    private final String ACTION_RESTART_SENSOR = "com.synerel.pedometer.action_START_SENSOR";

    /**
     * Created eagerly when the class is first loaded, so sensor and receiver registration happen
     * then; destory sets this to null, after which getInstance returns null.
     */
    private static PedometerObserver sInstance = new PedometerObserver();

    private SensorManager mSensorManager;
    /**
     * Day of the year (1 to 366) that mStepCount belongs to; written with each save and reset by
     * the date-change broadcast.
     */
    private int mToday;
    private BroadcastReceiver mReceiver;
    private Calendar mCalendar;

    public static PedometerObserver getInstance() {
        return sInstance;
    }
    private SharedPreferences mSharedPreferences;
    private DataSaveTask mSaveTask;

    private PedometerObserver() {
        mSharedPreferences = BaseApplication.getAppContext().getSharedPreferences(PRE_NAME, Context.MODE_MULTI_PROCESS);
        mCalendar = Calendar.getInstance();
        mToday = mCalendar.get(Calendar.DAY_OF_YEAR);
        // With nothing saved, the saved day defaults to today and the count to 0, so a first run
        // starts at 0; a count saved on another day is ignored and the count stays at 0.
        int lastDay = mSharedPreferences.getInt(PRE_ITEM_DAY, mToday);
        float lastSteps = mSharedPreferences.getFloat(PRE_ITEM_STPES, 0);
        if (lastDay == mToday) {
            mStepCount = lastSteps;
        }
        mSensorManager = (SensorManager) BaseApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // Prefers the hardware step detector; only when it is absent is the accelerometer stored,
        // and that lookup may itself yield null, in which case start registers nothing.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor != null) {
            mSensors.append(Sensor.TYPE_STEP_DETECTOR, sensor);
        } else {
            mSensors.append(Sensor.TYPE_ACCELEROMETER, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        }
        start();
    }

    /**
     * Polling thread for the accelerometer path; configAccelerometer replaces it on each call.
     */
    private ProcessThread processThread = null;
    /**
     * Grows only for detections that passed the rhythm checks in ProcessThread, unlike mStepCount,
     * which grows for every counted detection.
     */
    private int today_total_steps = 0;  //统计一天的累计步数
    /**
     * Weights for the slow baseline in movingAverage type 0: 0.99 of the old value plus 0.01 of
     * the new sample.
     */
    private float moving_average_a = 0.99f;
    private float moving_average_b = 0.01f;
    /**
     * Weights for movingAverage type 1, a fast smoother that averages the old value and the new
     * sample equally.
     */
    private float moving_a = 0.5f;
    private float moving_b = 0.5f;
    /**
     * Weights used by moving_average_threshold to blend the old extra threshold with the latest
     * gap.
     */
    private float moving_thresh_a = 0.8f;
    private float moving_thresh_b = 0.2f;
    /**
     * The -10000 start values mark "not yet seeded"; movingAverage treats any previous value below
     * -1000 as unset and returns the raw sample instead.
     */
    private float moving_value = -10000;
    private float moving_average = -10000;
    /**
     * Expected time between steps in ms; keeps its start value until process_threshold_sample
     * accepts a 10-step streak.
     */
    private long moving_period = -10000;
    /**
     * Weights used by moving_period_value to blend the old period with a new interval.
     */
    private float moving_period_a = (float) 0.81;
    private float moving_period_b = (float) 0.2;
    /**
     * Detections closer than 250 ms to the previous detection are not counted, and a gap above
     * 2500 ms since the last counted step starts a new streak.
     */
    private long min_interval_time = 250;
    private long max_interval_time = 2500;
    /**
     * Times in ms of the last counted step and of the last detection of any kind; -1 means none
     * yet.
     */
    private long last_step_time = -1;
    private long last_detect_time = -1;
    /**
     * The two previous smoothed samples; values below -10000 mean they have not been filled yet.
     */
    private float algorithm2_previous_one = -10001;
    private float algorithm2_previous_two = -10001;
    private float algorithm2_threshold = -10001;
    /**
     * Extra depth below the baseline a valley must reach; starts at 4 and is kept between the
     * default min and max by the update methods.
     */
    private float algorithm2_add_threshold = 4;
    private float algorithm2_default_min_threshold = 4;
    private float algorithm2_default_max_threshold = 20;
    /**
     * Scale that turns an average gap into the extra threshold; raised to 15 for some devices.
     */
    private float threshold_divider = 10;
    /**
     * Ring buffer of the last 20 smoothed samples and their times; cover_pos is the next slot to
     * write, so the slot before it holds the newest.
     */
    private float[] coverage_value = new float[20];
    private long[] coverage_time = new long[20];
    private int cover_pos = 0;
    /**
     * Pending valley awaiting confirmation: its value, time, depth below the baseline, and whether
     * one exists.
     */
    private float candidate_value = -10001;
    private long candidate_time = -10000;
    private float candidate_gap = -1;
    private boolean candidate_exist = false;
    /**
     * Stays true while every sample inside the confirmation window equals its predecessor; a flat
     * signal does not confirm a step.
     */
    private boolean algorithm2_flat = true;
    /**
     * Poll interval of ProcessThread in ms.
     */
    private int sample_time = 50;
    /**
     * Latest accelerometer event, handed from the sensor callback to the polling thread; volatile
     * so the thread sees each new reference.
     */
    private volatile SensorEvent cur_event = null;
    /**
     * Index of the current detection within a streak; bucket slot cur_temp_steps % 10 receives its
     * gap and time.
     */
    private int cur_temp_steps = 0;
    /**
     * Streak length that triggers the regularity check in process_threshold_sample.
     */
    private int step_cliff_num = 10;
    private boolean ifInitialized = false;
    /**
     * Gap and time of each detection in the current streak, one slot per detection.
     */
    private int threshold_sample_size = step_cliff_num;
    private float[] threshold_sample_bucket = new float[threshold_sample_size];
    private long[] threshold_sample_time_bucket = new long[threshold_sample_size];
    /**
     * Accepted range for the coefficient of variation of step intervals: at least 0.03 and below
     * 0.5.
     */
    private float coe_max_var_threshold = (float) 0.5;
    private float coe_min_var_threshold = (float) 0.03;
    /**
     * Half of moving_period, set before each rhythm check.
     */
    private long max_period_jitter = -10000;
    /**
     * Up to two off-rhythm detections are tolerated before a streak restarts; cur_period_exception
     * counts them.
     */
    private int period_exception_uplimit = 2;
    private int cur_period_exception = 0;
    private static final int MAX_DETECTOR_UN_HIT_COUNT = 6;

    /**
     * Depths below the baseline collected around a valley; 20 slots suffice because at most two
     * plus 18 ring entries are gathered.
     */
    private int shake_sample_num = 0;
    private float[] shake_sample_value = new float[20];

    private class ActionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Restarts the accelerometer path: re-registers the sensor and replaces the polling
            // thread.
            if (action.equals(ACTION_RESTART_SENSOR)) {
                configAccelerometer();
            } else if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                // A new day starts from zero and observers see 0 at once; nothing is saved here,
                // so storage keeps the previous day's values until the next saveLastStep.
                mToday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                mStepCount = 0;
                notifyObserver();
            }
        }

    }

    /**
     * Writes one count and day to the preferences on the sequence thread; saveLastStep cancels the
     * previous task, so a queued write that has not started is skipped in favour of the newer
     * value.
     */
    private class DataSaveTask extends ProvityRunnable {

        protected float mCount;
        protected int mDay;
        private boolean mCancle;

        public DataSaveTask(float stepCount, int day) {
            mCount = stepCount;
            mDay = day;
        }

        @Override
        public void job() {
            // A cancelled task does nothing, but a task already past this check still writes.
            if (mCancle) {
                return;
            }
            try {
                // apply writes asynchronously; any failure is only printed.
                mSharedPreferences.edit().putFloat(PRE_ITEM_STPES, mCount).putInt(PRE_ITEM_DAY, mDay).apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void cancle() {
            mCancle = true;
        }

    }

    /**
     * Fills the ring values and sample buckets with -10000 so unwritten slots read far below any
     * real sample; called once, the first time configAccelerometer runs.
     */
    public void initialize() {
        Log.d(TAG, getLogTagWithMethod());
        for (int i = 0; i < 20; i++)
            coverage_value[i] = -10000;
        for (int i = 0; i < threshold_sample_size; i++) {
            threshold_sample_bucket[i] = -10000;
            threshold_sample_time_bucket[i] = -10000;
        }
        sample_time = 50;
    }

    private void configAccelerometer() {
        // Registers at the normal rate; ProcessThread still samples only the latest event every 50
        // ms however fast events arrive.
        registerSensor(mSensors.get(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        if (processThread == null) {
            processThread = new ProcessThread();
        } else {
            // The closed thread ends after its current poll, so a new one takes over.
            processThread.close();
            processThread = new ProcessThread();
        }
        // Buffers are reset only on the first configuration, so a restart keeps the ring contents
        // and streak state.
        if (!ifInitialized) {
            ifInitialized = true;
            initialize();
        }

        // A thread created just above is in the NEW state, so it is started here.
        if (processThread.getState() == Thread.State.NEW || processThread.getState() == Thread.State.TERMINATED) {
            // 状态转换，只有在线程为 NEW 或 TERMINATED 的状态下才能再次start否则会抛IllegalThreadStateException
            if (processThread.getState() == Thread.State.TERMINATED) {
                processThread = new ProcessThread();
            }
            processThread.start();
        }
    }

    class ProcessThread extends Thread {

        private volatile boolean mRunning = false;

        ProcessThread() {
            super("Step_Peak_ProcessThread");
        }

        @Override
        public void run() {
            mRunning = true;
            try {
                while (mRunning) {
                    // Sleeps first, then reads whatever event is latest; if no newer event
                    // arrived, the same one is evaluated again.
                    Thread.sleep(sample_time);
                    if (cur_event != null) {
                        // A positive result is the depth of a confirmed valley; -1 means no step.
                        float cur_gap = isStepChanged_algorithm2(cur_event);
                        if (cur_gap > 0) {
                            long cur_detect_time = System.currentTimeMillis();
                            // A gap over 2500 ms, or the very first detection (last_step_time is
                            // -1), opens a new streak in slot 0. This detection is not added to
                            // mStepCount.
                            if (cur_detect_time - last_step_time > max_interval_time) {
                                cur_temp_steps = 0;
                                threshold_sample_bucket[cur_temp_steps % threshold_sample_size] = cur_gap;
                                threshold_sample_time_bucket[cur_temp_steps % threshold_sample_size] = cur_detect_time;
                                last_step_time = cur_detect_time;
                            } else if ((float) (cur_detect_time - last_detect_time) > min_interval_time) {
                                cur_temp_steps++;
                                // Every counted detection raises mStepCount, even before the
                                // streak passes the regularity check.
                                mStepCount += 1;
                                saveLastStep(mStepCount, mToday);
                                // Observers are notified on the application handler's thread
                                // rather than this polling thread.
                                BaseApplication.getHandler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        notifyObserver();
                                    }
                                });

                                threshold_sample_bucket[cur_temp_steps % threshold_sample_size] = cur_gap;
                                threshold_sample_time_bucket[cur_temp_steps % threshold_sample_size] = cur_detect_time;

                                // At the tenth detection of the streak (indexes 0 to 9) the
                                // buckets are full and in time order, so the streak can be judged
                                // for regularity.
                                if (cur_temp_steps == step_cliff_num - 1) {
                                    cur_period_exception = 0;
                                    if (process_threshold_sample()) {
                                        // An accepted streak adds all 10 to today_total_steps and
                                        // has already set moving_period and the extra threshold.
                                        today_total_steps = today_total_steps + step_cliff_num;
                                    } else {
                                        // An irregular streak restarts with this detection as its
                                        // first sample.
                                        cur_temp_steps = 0;
                                        threshold_sample_bucket[cur_temp_steps % threshold_sample_size] = cur_gap;
                                        threshold_sample_time_bucket[cur_temp_steps % threshold_sample_size] = cur_detect_time;
                                    }
                                } else if (cur_temp_steps > step_cliff_num - 1) {
                                    // Worked example: moving_period 500 and a last step at 1000
                                    // give a window strictly between 1250 and 1750.
                                    max_period_jitter = moving_period / 2;
                                    if (cur_detect_time < last_step_time + moving_period + max_period_jitter &&
                                            cur_detect_time > last_step_time + moving_period - max_period_jitter) {
                                        // Earlier off-rhythm detections are credited too, and the
                                        // interval since the previous counted detection is divided
                                        // by their count plus one before it updates the period.
                                        if (cur_period_exception <= period_exception_uplimit) {
                                            today_total_steps = today_total_steps + 1 + cur_period_exception;
                                            moving_average_threshold(cur_gap);
                                            moving_period_value((cur_detect_time - last_step_time) / (cur_period_exception + 1));
                                        }
                                        cur_period_exception = 0;
                                    } else {
                                        // An off-rhythm detection is tolerated twice; the third in
                                        // a row restarts the streak at slot 0.
                                        if (cur_period_exception < period_exception_uplimit) {
                                            cur_period_exception++;
                                        } else {
                                            cur_temp_steps = 0;
                                            cur_period_exception = 0;
                                        }
                                        threshold_sample_bucket[cur_temp_steps % threshold_sample_size] = cur_gap;
                                        threshold_sample_time_bucket[cur_temp_steps % threshold_sample_size] = cur_detect_time;
                                    }
                                }

                                // Updated for every counted detection, so the next rhythm window
                                // is measured from here.
                                last_step_time = cur_detect_time;
                            }
                            // Updated for every detection, counted or not.
                            last_detect_time = cur_detect_time;

                        }
                    }

                }
            } catch (Exception e) {
                // An interrupt or any other exception ends the loop and the thread; nothing here
                // restarts it.
                e.printStackTrace();
            }
        }

        /**
         * Stops the loop after the current sleep and evaluation; the sleep itself is not
         * interrupted.
         */
        public void close() {
            mRunning = false;
        }

    }

    private void start() {
        IntentFilter filter = new IntentFilter();
        // Without a step detector, the accelerometer path also listens for the restart action;
        // with neither sensor no receiver is created and nothing is registered.
        if (mSensors.get(Sensor.TYPE_STEP_DETECTOR) == null) {
            if (mSensors.get(Sensor.TYPE_ACCELEROMETER) != null) {
                filter.addAction(ACTION_RESTART_SENSOR);
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                mReceiver = new ActionBroadcastReceiver();
                initAccelerometerSensor();
            }
        } else {
            // Each hardware step event is counted directly in onSensorChanged.
            registerSensor(mSensors.get(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_UI);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            mReceiver = new ActionBroadcastReceiver();
        }
        if (mReceiver != null) {
            BaseApplication.getAppContext().getApplicationContext().registerReceiver(mReceiver, filter);
        }
    }

    private AlarmManager mAlarmManager;

    private void initAccelerometerSensor() {
        mAlarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // Starts sampling before the per-device tuning below; the tuned fields affect later
        // detections.
        configAccelerometer();
        String sensor_name = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER).getName();
        String phone_model = Build.MODEL;
        // For a fixed list of device models and accelerometer names, a larger divider and a lower
        // floor make the extra threshold smaller, so shallower valleys count.
        if (phone_model.equalsIgnoreCase("SM-N9008")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        }
        else if (phone_model.equalsIgnoreCase("HM NOTE 1LTETD")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        }

        if (sensor_name.contains("LSM330DLC")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        } else if (sensor_name.contains("MPU6050")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        } else if (sensor_name.contains("MPPSUW6030")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        } else if (sensor_name.contains("OPASD2400")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        } else if (sensor_name.contains("ABES4500")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        } else if (sensor_name.contains("OLUS3400")) {
            threshold_divider = 15;
            algorithm2_default_min_threshold = 3;
        }
    }

    /**
     * Holds the one sensor chosen in the constructor, keyed by its type.
     */
    private SparseArray<Sensor> mSensors = new SparseArray<Sensor>(3);
    private ArrayList<IStepObserver> mObservers = new ArrayList<IStepObserver>(2);

    /**
     * Removes this listener from every sensor it was registered for.
     */
    public void unRegister() {
        mSensorManager.unregisterListener(PedometerObserver.this);
    }

    private void registerSensor(Sensor sensor, int rateUs) {
        mSensorManager.registerListener(PedometerObserver.this, sensor, rateUs);
    }

    /**
     * Receives the day's count truncated to an int.
     */
    public interface IStepObserver {

        public void onStepChaged(int stepCount);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Hardware step events each add one; events from any other sensor are only handed over to
        // ProcessThread.
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            mStepCount += 1;
            saveLastStep(mStepCount, mToday);
            notifyObserver();
        } else {
            cur_event = event;
        }
    }

    /**
     * Returns x while p is still the sentinel; type 0 gives 0.99p + 0.01x and type 1 gives 0.5p +
     * 0.5x, e.g. p 100 and x 120 give 100.2 and 110; any other type returns -10001.
     */
    private float movingAverage(float x, float p, int type) {
    	float res = -10001;

        if (p < -1000) {
            res = x;
        } else {
            if (type == 0) {
                res = moving_average_a * p + moving_average_b * x;
            } else if (type == 1) {
                res = moving_a * p + moving_b * x;
            }
        }
        return res;
    }

    /**
     * Smooths the squared magnitude and looks for a local minimum at least
     * algorithm2_add_threshold below the slow baseline that the preceding 250 ms descend into
     * steeply. The valley is confirmed once 250 ms pass without the signal dropping under it, and
     * the method then returns its depth below the baseline, otherwise -1.
     */
    public float isStepChanged_algorithm2(SensorEvent event) {
    	boolean detecting;
    	float sum;
    	long cur_time;
    	Sensor sensor = event.sensor;
    	int sensorType = 0;

        // All detector state is read and changed under the instance lock.
        synchronized (this) {
        	if (sensor.getType()==Sensor.TYPE_ORIENTATION) { 
        		return -1;
        	} else if (sensor.getType()==Sensor.TYPE_ACCELEROMETER) { 
                sensorType = 1;
            } else {
                sensorType = 0;
            }
        	
        	if (sensorType == 1)  {
                detecting = false;
                // Squared magnitude, with no square root; the baseline follows it slowly and the
                // smoothed value quickly.
                sum = (event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);

                moving_average = movingAverage(sum, moving_average, 0);
                moving_value = movingAverage(sum, moving_value, 1);

                sum = moving_value;
                algorithm2_threshold = moving_average - algorithm2_add_threshold;
                cur_time = System.currentTimeMillis();

                // The first two samples only fill history, since a minimum needs a point on each
                // side.
                if (algorithm2_previous_one < -10000) {
                    algorithm2_previous_one = sum;
                    coverage_value[cover_pos] = sum;
                    coverage_time[cover_pos] = cur_time;
                    cover_pos = (cover_pos + 1) % 20;
                    return -1;
                } else if (algorithm2_previous_two < -10000) {
                    algorithm2_previous_two = algorithm2_previous_one;
                    algorithm2_previous_one = sum;
                    coverage_value[cover_pos] = sum;
                    coverage_time[cover_pos] = cur_time;
                    cover_pos = (cover_pos + 1) % 20;
                    return -1;
                }
                
                // While a candidate is pending, no new valley is searched for.
                if(candidate_exist){
                	// After 250 ms the step is confirmed only if the signal is not below the
                	// valley and changed at least once inside the window; the candidate is dropped
                	// either way.
                	if(cur_time > candidate_time + min_interval_time){
                		detecting = !(sum < candidate_value || algorithm2_flat==true);
                		candidate_exist = false;
                	}
                	else {
                		detecting = false;
                		// Dropping below the valley inside the window discards the candidate.
                		if(sum < candidate_value) {
                            candidate_exist = false;
                        }
                        if(sum != algorithm2_previous_one){
                        	algorithm2_flat = false;
                        }
                	}
                }  else if (algorithm2_previous_one < algorithm2_previous_two && algorithm2_previous_one <= sum && algorithm2_previous_one <= algorithm2_threshold) {
                    // Here previous_one is a valley: lower than the sample before it, not higher
                    // than the current one, and at or under the threshold.
                    boolean to_be_candidate = true;
                    int prev_compare_pos = 0;
                    // Both branches give the slot of previous_one, the newest ring entry;
                    // cover_pos 0 maps to 19.
                    if (cover_pos - 1 > 0) {
                        prev_compare_pos = (cover_pos - 1) % 20;
                    } else {
                        prev_compare_pos = (cover_pos + 20 - 1) % 20;
                    }
                    // Depths below the baseline of the valley and its predecessor come first, then
                    // older ring entries.
                    shake_sample_value[0] = moving_average - algorithm2_previous_one;
                    shake_sample_value[1] = moving_average - algorithm2_previous_two;
                    shake_sample_num = 2;
                    // Walks back from the third-newest entry while samples stay within 250 ms of
                    // the valley's time; any of them lower than the valley means it is not the
                    // lowest point of that window.
                    for (int i = 3; i <= 20; i++) {
                        int temp_pos;
                        if (cover_pos - i > 0) {
                            temp_pos = (cover_pos - i) % 20;
                        } else {
                            temp_pos = (cover_pos + 20 - i) % 20;
                        }
                        if (coverage_time[temp_pos] <= coverage_time[prev_compare_pos] - min_interval_time) {
                            break;
                        }
                        shake_sample_value[shake_sample_num] = moving_average - coverage_value[temp_pos];
                        shake_sample_num++;
                        if (coverage_value[temp_pos] < algorithm2_previous_one) {
                            to_be_candidate = false;
                            break;
                        }
                    }
                    // Compares the newer half of the depths with the older half, skipping the
                    // middle one when the count is odd; e.g. depths 12, 10, 6, 3, 1 give (22 - 4)
                    // / 2 = 9, which reaches 5, so the valley becomes a candidate.
                    if (to_be_candidate) {
                        int odd_or_even = shake_sample_num % 2;
                        int half_num = shake_sample_num / 2;
                        float part_one_sum = 0;
                        float part_two_sum = 0;
                        for (int i = 0; i < half_num; i++) {
                            part_one_sum = part_one_sum + shake_sample_value[i];
                        }
                        for (int i = half_num + odd_or_even; i < shake_sample_num; i++) {
                            part_two_sum = part_two_sum + shake_sample_value[i];
                        }
                        if ((part_one_sum - part_two_sum) / half_num >= 5){
                        	candidate_exist = true;
                        	// The candidate's time is that of the valley sample, and confirmation
                        	// waits 250 ms from it.
                        	candidate_value = algorithm2_previous_one;
                        	int i;
                            if(cover_pos - 1 > 0){
                                i = (cover_pos - 1) % 20;
                            }
                            else{
                            	i = (cover_pos + 20 - 1) % 20;
                            }
                            candidate_time = coverage_time[i];
                            candidate_gap = (moving_average - algorithm2_previous_one);
                            algorithm2_flat = true;
                        }
                    }
                }

                // History shifts and the current sample enters the ring on every call past the
                // first two, including when a step is confirmed.
                algorithm2_previous_two = algorithm2_previous_one;
                algorithm2_previous_one = sum;
                coverage_value[cover_pos] = sum;
                coverage_time[cover_pos] = cur_time;
                cover_pos = (cover_pos + 1) % 20;
                if(detecting) {
                    return candidate_gap;
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * From the 9 intervals between bucket times it takes the mean and the population standard
     * deviation and accepts when their ratio is at least 0.03 and below 0.5, e.g. mean 500 ms with
     * deviation 50 gives 0.1 and passes, while identical intervals give 0 and fail. On acceptance
     * the extra threshold and moving_period are updated. Expects slots 0 to 9 in time order.
     */
    public boolean process_threshold_sample() {
        boolean updated = false;

        float sum = 0;
        int[] value = new int[threshold_sample_size - 1];
        float average = 0;
        float coe_var = 0;
        float gap_sum = 0;
        float variance = 0;
        float std_var = 0;
        int i = 0;
        for (i = 0; i < threshold_sample_size - 1; i++) {
            // Intervals are cast to whole ms.
            value[i] = (int) (threshold_sample_time_bucket[i + 1] - threshold_sample_time_bucket[i]);
        }
        for (i = 0; i < threshold_sample_size - 1; i++) {
            sum = sum + value[i];
        }
        average = sum / (threshold_sample_size - 1);
        for (i = 0; i < threshold_sample_size - 1; i++) {
            variance = variance + (value[i] - average) * (value[i] - average);
        }
        std_var = (float) Math.sqrt(variance / (threshold_sample_size - 1));
        coe_var = std_var / average; //coefficient of variation
        if (coe_var < coe_max_var_threshold && coe_var >= coe_min_var_threshold) {
            for (i = 0; i < threshold_sample_size; i++) {
                gap_sum = gap_sum + threshold_sample_bucket[i];
            }
            // Mean gap over the divider plus 1, then clamped; e.g. gaps averaging 40 with divider
            // 10 give 5, and with divider 15 about 3.67.
            algorithm2_add_threshold = gap_sum / threshold_sample_size / threshold_divider + 1;
            if (algorithm2_add_threshold < algorithm2_default_min_threshold) {
                algorithm2_add_threshold = algorithm2_default_min_threshold;
            }
            if (algorithm2_add_threshold > algorithm2_default_max_threshold) {
                algorithm2_add_threshold = algorithm2_default_max_threshold;
            }
            // The mean interval becomes the expected period, truncated to whole ms.
            moving_period = (int) average;
            updated = true;
        } else {
            updated = false;
        }
        return updated;
    }

    /**
     * Blends the extra threshold toward the latest gap in its offset form, e.g. threshold 5, gap
     * 60 and divider 10 give 0.8 * 4 + 0.2 * 6 + 1 = 5.4, then clamps to the default bounds.
     */
    public void moving_average_threshold(float cur_value) {
        algorithm2_add_threshold = moving_thresh_a * (algorithm2_add_threshold - 1) + moving_thresh_b * cur_value / threshold_divider + 1;
        if (algorithm2_add_threshold < algorithm2_default_min_threshold) {
            algorithm2_add_threshold = algorithm2_default_min_threshold;
        }
        if (algorithm2_add_threshold > algorithm2_default_max_threshold) {
            algorithm2_add_threshold = algorithm2_default_max_threshold;
        }
    }

    /**
     * Exponential update of the expected period; e.g. 500 and a new interval of 600 give 0.81 *
     * 500 + 0.2 * 600 = 525, truncated to long.
     */
    public void moving_period_value(long cur_period) {
        moving_period = (long) (moving_period_a * moving_period + moving_period_b * cur_period);
    }

    /**
     * Builds "class.method:line" of its caller, since stack entry 0 is this method and entry 1 the
     * method that called it.
     */
    private String getLogTagWithMethod() {
        Throwable ex = new Throwable().fillInStackTrace();
        StackTraceElement[] stackElements = ex.getStackTrace();
        return stackElements[1].getClassName() + "." + stackElements[1].getMethodName() + ":" + stackElements[1].getLineNumber();
    }

    /**
     * The new observer, and every other, is told the current count at once.
     */
    public void addStepObserver(IStepObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
        notifyObserver();
    }

    /**
     * Only the newest count needs to reach storage, so the previous pending task is cancelled
     * before a new one is queued on the sequence thread.
     */
    private void saveLastStep(float count, int day) {
        if (mSaveTask != null) {
            mSaveTask.cancle();
        }
        mSaveTask = new DataSaveTask(count, day);
        ThreadPoolUtil.runOnSequenceThread(mSaveTask);
    }

    public void removeStepObserver(IStepObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void clearStepObserver() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    /**
     * Runs on the caller's thread while holding the list lock; the count is truncated to int.
     */
    private void notifyObserver() {
        synchronized (mObservers) {
            for (IStepObserver observer : mObservers) {
                observer.onStepChaged((int) mStepCount);
            }
        }
    }

    public float getStepCount() {
        return mStepCount;
    }

    /**
     * 如果步数统计发生了某些问题导致置为0，或者更改为当前步数
     */
    public void setStepCount(float count) {
        // Persists and broadcasts the value first, then reports a negative value to the
        // crash-report library without rejecting it.
        mStepCount = count;
        saveLastStep(mStepCount, mToday);
        notifyObserver();
        if (mStepCount < 0) {
            CrashReport.postCatchedException(new RuntimeException("Got a negative step counter"));
        }
    }

    /**
     * Releases the sensors, polling thread and receiver, saves the final count and clears the
     * shared instance; afterwards getInstance returns null, and nothing here re-creates it.
     */
    public void destory() {
        unRegister();
        if (processThread != null) {
            processThread.close();
        }
        clearStepObserver();
        saveLastStep(mStepCount, mToday);
        if (mReceiver != null) {
            BaseApplication.getAppContext().unregisterReceiver(mReceiver);
        }
        sInstance = null;
        mSensors.clear();
    }

}
