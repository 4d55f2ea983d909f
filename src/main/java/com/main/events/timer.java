/*
 * Counts ticks: a background Timer adds one to a shared static counter every check seconds until
 * StopTimer cancels it.
 */
package com.main.events;

import java.util.Timer;
import java.util.TimerTask;

public class timer 
{
	private static int time = 0;
	private static boolean Enabled = false;
	private static Timer  t = new Timer();
	private static int CheckTime;

	public static void StartTimer(int check){
		CheckTime = check;
		// A cancelled Timer takes no new tasks, so a new one is built after StopTimer.
		if (!Enabled) t = new Timer();
		Enabled = true;
		// First tick is immediate; the check*1000 ms period must be positive or schedule throws.
		t.schedule(new TimerTask() {
		    @Override
		    public void run() {
		    	time = time + 1;
		    }
		}, 0, check * 1000);
	}

	public static void StopTimer(){
		Enabled = false;
		t.cancel();
	}

	public static boolean GetTimerState(){
		return Enabled;
	}

	public static int GetTimerCheckTime(){
		return CheckTime;
	}

	public static int GetTime() { return time; }
	
	public static void SetTime(int am) { time = am; }

}
