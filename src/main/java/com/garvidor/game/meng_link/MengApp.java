/*
 * Keeps app-wide state: a static self reference, one UserData built in onCreate, the looping
 * background music and a heart refill timer. startTimer schedules a task on a Timer thread. Each
 * run posts message 1 to a Handler built in onCreate, so heart changes happen on the thread that
 * created that Handler, and the timer stops once hearts reach five.
 */
package com.garvidor.game.meng_link;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MengApp extends Application{

	private MediaPlayer mediaPlayer = null;
	
	private static MengApp instance;
	private static UserData userData;
	
	private Timer timer = null;
	private MyTimerTask task = null;
	private Handler handler = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Both static getters return null until onCreate has run.
		instance = this;

		userData = new UserData(this);
		
		// Refills one heart per timer tick until the user has five
		handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                case 1:
                	if(getUserData().getUserHeart()<5){
	                	getUserData().addUserHeart(1);
	                    if(getUserData().getUserHeart()>=5) 
	                    	stopTimer();
                	}else{
                		stopTimer();
                	}
                    break;
                default: 
                	break;
                }
            }
        };
	}

	public static MengApp getInstance() {
		return instance;
	}

	public static UserData getUserData() {
		return userData;
	}
	
	public void playBgMusic(){
		boolean sound_on = getUserData().getUserSoundOn();
		// Releases the old player so repeated calls do not leave an earlier one holding resources.
		if(mediaPlayer!=null) mediaPlayer.release();
	    mediaPlayer = MediaPlayer.create(this, R.raw.bgmusic1);
	    mediaPlayer.setLooping(true);
		if(sound_on){
			mediaPlayer.start();
		}
	}
	
	public void stopBgMusic(){
		if(mediaPlayer.isPlaying()){
        	mediaPlayer.stop();
        }
	}

	public void startTimer() {
		if(timer==null){
			timer = new Timer();
		}
		if (task==null) {
			task = new MyTimerTask();
		} else {
			task.cancel();
			task = new MyTimerTask();
		}
		// Delay and period are both 1000*60*2 = 120000 ms, so the first heart arrives two minutes
		// after the call and the next ones every two minutes.
		if (timer!=null && task != null) timer.schedule(task, 1000*60*2, 1000*60*2);
	}
	
	public void stopTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}
	
	
	class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
	

}
