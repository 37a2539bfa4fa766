package com.alipay.pushsdk.push;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Time task of reconnection
 * 
 */
public class ReconnectionTask {
    /**
     * All state is static, so the backoff is shared by every caller in the process.
     */
    private static final String LOGTAG = LogUtil.makeLogTag(ReconnectionTask.class);
	
	private static final int TIME_RECONN_INIT = 3;// init valus: 3s
	private static final int TIME_RECONN_STEP = 15;// time increased step : 15s
	private static final int TIME_RECONN_MAXVALUE = 5 * 60;// max value: 5min

	/**
	 * Before the first waiting() call this reads 15; after resetWaitingTime it reads 3.
	 */
	private static int waiting = TIME_RECONN_STEP;// reconnection time : sec
	private static int ctrlConnect = -1;// control counts of reconnection , <=
										// 0 init value or connected not timeout

	/**
	 * get current reconnection time(sec)
	 * @return reconnection time
	 * **/
	public static int getWaitingTime() {
		return waiting;
	}

	/**
	 * get current control counts of reconnection
	 * @return counts
	 * **/
	public static int getWaitingCtrl() {
		return ctrlConnect;
	}

	/**
	 * waiting time 、 counts of reconnection plus
	 * @return waiting time
	 * **/
	public static int waiting() {

		// Successive calls return 3, 15, 30, 60, 120, 240, then 300 for every later call.
		// ctrlConnect reaches 0 only through the increment after the first call.
		if (ctrlConnect == -1) {
		    //first time waiting value
			waiting = TIME_RECONN_INIT;
		}else if(ctrlConnect == 0){
		    //connect failed or connected not timeout,so waiting value shoud reset
		    waiting = TIME_RECONN_STEP;
		}else{
		    //increase waiting step
		    waiting = waiting * 2;
		}

		ctrlConnect++; 
		
		// The cap keeps doubling from 300 to 600 and back, so waiting never overflows.
		if (waiting >= TIME_RECONN_MAXVALUE) {
			waiting = TIME_RECONN_MAXVALUE;
		}
		
		LogUtil.d(LOGTAG, "waiting seconds=" + waiting);
		return waiting;
	}

	/**
	 * reset reconnection time task state
	 * **/
	public static void resetWaitingTime() {
		ctrlConnect = -1;
		waiting = TIME_RECONN_INIT;
	}
}
