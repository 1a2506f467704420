/*
 * Counts down on the message loop of the thread that creates it. start fixes an end time on the
 * elapsed-realtime clock and posts a message, and the handler then calls onTick about once per
 * interval and onFinish once the end time passes. The setters take effect only on the next start
 * or tick, which lets a subclass lengthen the run and restart from onFinish. cancel removes the
 * pending message and so ends the chain.
 */
package tornelio.fast.solar.battery.charger.prank;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

	private long	mMillisInFuture;
	private long	mCountdownInterval;
	private long	mStopTimeInFuture;

	private static final int	MSG	= 1;

	public CountDownTimer(long millisInFuture, long	countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public void setMillisInFuture(long millisInFuture)
	{
		mMillisInFuture = millisInFuture;
	}
	
	public void setCountdownInterval(long countdownInterval)
	{
		mCountdownInterval = countdownInterval;
	}
	
	public final void cancel() {
		mHandler.removeMessages(MSG);
	}

	public synchronized final CountDownTimer start() {
		if (mMillisInFuture <= 0) {
			onFinish();
		} else {
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
	private Handler	mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					synchronized (CountDownTimer.this) {
						final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

						if (millisLeft <= 0) {
							onFinish();
						} else if (millisLeft < mCountdownInterval) {
							sendMessageDelayed(obtainMessage(MSG), millisLeft);
						} else {
							long lastTickStart = SystemClock.elapsedRealtime();
							onTick(millisLeft);

							// Subtracts the time onTick took, and the loop skips any whole
							// intervals the tick overran; for example, an interval of 1000 and a
							// 2500 ms tick give -1500, then -500, then a delay of 500.
							long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
							while (delay < 0)
								delay += mCountdownInterval;

							sendMessageDelayed(obtainMessage(MSG), delay);
						}
					}
				}
			};
}
