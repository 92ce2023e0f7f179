/*
 * Runs one level of a tile-matching board: it builds the board from a GameMap, shows it in a grid
 * view, turns taps into pair removals, and counts down a timer bar until the board is empty or
 * time runs out. A tap goes through calcPoint2GridIndex to GameMap.tryRemove. On a match the two
 * adapter cells are blanked, the connecting path is drawn with short-lived animated overlays on
 * mainLayout, and checkRefresh reshuffles the board when its search finds no pair. A
 * java.util.Timer posts a message every TIMER_INTERVAL to a Handler on the UI thread, which
 * shrinks progress and redraws the bar; gameOver stops it, scores stars and gold, and opens the
 * score dialog. The bomb, hint, refresh and pause buttons spend counts kept in the shared user
 * data. The dismiss listeners of the pause, tools, store, score and super dialogs then decide
 * whether to resume the timer, rebuild the level with initMap then initScreen, or finish.
 */
package com.garvidor.game.meng_link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;
import com.garvidor.game.meng_link.linklogic.GameMap;
import com.garvidor.game.meng_link.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance plays levels in sequence: later levels and restarts rebuild curMap, lstImageItem
 * and the adapter in place through initMap and initScreen rather than starting a new activity.
 */
public class GameActivity extends Activity {

	// GUI components
	private Animation itemClickAnim;  
    /**
     * Played on comboImg by showComboAnim; its end callback hides comboImg again, so the combo
     * picture shows only while the animation runs.
     */
    private Animation comboAnim;
    /**
     * Holds one child view per board cell; code throughout treats child i as board index i and
     * takes the cell size from child 0.
     */
    private GrapeGridview game_grid;
    /**
     * Parent for all transient overlays (path lines, corners, explosions, choose box), placed by
     * margins computed from screen coordinates.
     */
    private RelativeLayout mainLayout;
    // map definition
    public int ROWS_NUM = 0;
    /**
     * Both come from curMap in initMap and are 0 before it runs; the grid column count, tap
     * mapping and layout margins all depend on them.
     */
    public int COLUMNS_NUM = 0;
    /**
     * Lower bound in pixels for the left and right grid margin computed in the layout listener.
     */
    public static final int GRID_HOR_MIN_MARGIN = 50;
    /**
     * Adapter data, one map per cell in row-major order with keys ItemImage and ItemImageBg;
     * filled by curMap.initIcon and overwritten per cell by Clear.
     */
    private ArrayList<HashMap<String, Object>> lstImageItem;
    
    // screen info
    private int screenWidth = 0;
    /**
     * Display size in pixels from initScreenInfo; overlay margins are derived from it, e.g.
     * marginRight = screenWidth - left - width.
     */
    private int screenHeight = 0;
    /**
     * Display density factor, used to estimate the cell width before layout.
     */
    private float density = 0;
    
    /**
     * Frame sets decoded once by initOriginBitmaps and shared by every drawn path: five frames per
     * line or corner piece, six per explosion effect.
     */
    private Bitmap originVers[]; // vertical line
    private Bitmap originHors[]; // horizontal line
    private Bitmap originLTs[]; // left top corner
    private Bitmap originRTs[]; // right top corner
    private Bitmap originLBs[]; // left bottom corner
    private Bitmap originRBs[]; // right bottom corner
    private Bitmap bombs[]; // bombs gif image
    private Bitmap choose_bombs[]; // choose bombs gif image
    
    /**
     * Board model for the current level; it decides cell validity, removal, the connecting path
     * and hint pairs, and is replaced on each initMap.
     */
    private GameMap curMap = null;
    /**
     * Board index of the first tapped cell, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * Created lazily by DataBind; set to null before each level rebuild so DataBind builds a new
     * adapter over the new list instead of notifying the old one.
     */
    private SimpleAdapter saImageItems = null;
    /**
     * Dialogs are created once in onCreate and reused for every level; each place that opens one
     * also attaches the matching dismiss listener.
     */
    private GamePauseDialog pauseDialog = null;
    private GameToolsDialog toolsDialog = null;
	private LevelScoreDialog scoreDialog = null;
	private GameStoreDialog storeDialog = null;
	private GameSuperDialog superDialog = null;
	// pause dialog status
	public static final int PAUSE_CLOSE_REOPEN = 1;
    /**
     * Values given to setPauseState and read by pauseDismissListner; pauseState 0 means a plain
     * resume.
     */
    public static final int PAUSE_CLOSE_FINISH = 2;
    private int pauseState = 0;
    // dialog dissmiss listener
    private DialogInterface.OnDismissListener toolsDismissListner = null;
    /**
     * Assigned near the end of initScreen; the button handlers read these fields only when
     * clicked, so the later assignment is in place by then.
     */
    private DialogInterface.OnDismissListener pauseDismissListner = null;
    private DialogInterface.OnDismissListener scoreDismissListner = null;
    private DialogInterface.OnDismissListener storeDismissListner = null;
    private DialogInterface.OnDismissListener superDismissListner = null;
    
    // Timer bar
    private Timer timer = null;
    /**
     * Created by startTimer and set back to null by stopTimer.
     */
    private MyTimerTask task = null;
    /**
     * Created in onCreate on the UI thread, so tick messages from the Timer thread are handled
     * there.
     */
    private Handler handler = null;
    /**
     * Milliseconds between ticks; each tick also adds this amount to useTime.
     */
    public static final int TIMER_INTERVAL = 100;
    /**
     * Remaining time as a percentage of the bar, starting at 100.
     */
    private float progress = 100;
    /**
     * Level time in milliseconds, counted from ticks rather than read from a clock, so paused time
     * is not counted; getStars compares it with the level thresholds.
     */
    private int useTime = 0;
    
    // store after tools dialog
    private int storeAfterTool = 0;
    /**
     * Tool whose purchase dialog is open: 0 bomb, 1 hint, 2 refresh, -1 none; storeDismissListner
     * reopens the tools dialog with it. storeAfterTool, set through setStoreAfterTools, makes
     * closing that dialog open the store when it is 1 or 2.
     */
    private int toolsType = -1;
    
    // used tools times
    private int usedBomb = 0;
    /**
     * Per-level use counts reset in initMap; each tool and the pause action allow at most 8 uses
     * per level.
     */
    private int usedHint = 0;
    private int usedRefresh = 0;
    private int usedpause = 0;
    
    // progress decrease per timer tick
    private float progress_per_tick = 0; 
    
    // Sound Pool
    private SoundPool soundPool = null;
    /**
     * Ids returned by SoundPool.load; some plays check for 0, the value load returns on failure.
     */
    private int bombSoundId = 0;
    private int hintSoundId = 0;
    private int gameWinSoundId = 0;
    private int gameLoseSoundId = 0;
    private int chooseWrongSoundId = 0;
    private int lineSoundId = 0;
    /**
     * Looping background music, paused on pause and game over and restarted only when the user's
     * sound setting is on.
     */
    private MediaPlayer mediaPlayer = null;
    
    // Choose box
    private ImageView chooseBox = null;
    /**
     * Drawable shown in the choose box; drawChooseBox flips it between the two box images on each
     * call.
     */
    private int chooseId = R.drawable.choose_box_1;
    
    // scoreDialog close status
  	public static final int SCORE_CLOSE_AGAIN = 1;
  	/**
  	 * Values given to setScoreCloseState and read by scoreDismissListner when the score dialog
  	 * closes.
  	 */
  	public static final int SCORE_CLOSE_NEXT = 2;
  	private int scoreCloseState = 0;
  	
    /**
     * Wall-clock time in milliseconds of the last matched pair; it is 0 before the first match, so
     * the first match never counts as a combo.
     */
    private long lastClearTime = 0;
    
    /**
     * Combo streak from 0 to 10; showComboAnim uses it as a one-based index into combo_ids.
     */
    private int comboTimes = 0;
    private ImageView comboImg = null;


	@SuppressLint({ "HandlerLeak", "ShowToast" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		// Matrix.init is given an empty callback, so the result string it reports is ignored.
		Matrix.init(this, false, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {}
		});
		
		// initMap must run first because initScreen reads curMap and ROWS_NUM/COLUMNS_NUM; screen
		// metrics are read before the layout listener registered in initScreen first fires.
		initMap();
		initOriginBitmaps();
		initScreenInfo();		
		initScreen();
		
        // create dialog
	    pauseDialog = new GamePauseDialog(this);
        toolsDialog = new GameToolsDialog(this);
        scoreDialog = new LevelScoreDialog(this);
        storeDialog = new GameStoreDialog(this);
        superDialog = new GameSuperDialog(this);
	    
	    // handler to process timer message
	    handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg)
	    	{
	    		// Only what == 1 is used, sent by MyTimerTask every TIMER_INTERVAL once startTimer
	    		// runs.
	    		switch(msg.what)
	    		{
	    		case 1:
	    			// Checked before subtracting, so the tick that drops progress to zero or below
	    			// still redraws (hiding the bar), and the following tick ends the level as
	    			// lost.
	    			if(progress <= 0)
	    			{
	    				// time is up, the level fails
	    				progress = 100;
	    				gameOver(false);
	    			}
	    			else {
						progress -= progress_per_tick;
						useTime += TIMER_INTERVAL;
						drawTimerbar();
					}
	    			break;
	    		}
	    	}
	    };
	    
        // Sounds load after the handler exists; music and the timer first start in onResume.
        initSounds();
        
	}
	
	
	@Override
	public void onDestroy()
	{
		// Releases the sound pool and the player created by initSounds during onCreate.
		soundPool.release();
		mediaPlayer.release();
		super.onDestroy();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}

    private void initMap()
    {
    	try {
			curMap = new GameMap();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        // Every board index in this class is row * COLUMNS_NUM + column for this map's size.
        ROWS_NUM = curMap.getMapRows();
        COLUMNS_NUM = curMap.getMapColumns();
        
        // Tool and pause limits restart for each level, including restarts chosen from the pause
        // dialog.
        usedBomb = 0;
        usedHint = 0;
        usedRefresh = 0;
        usedpause = 0;
        
        // set progress decrease table
        int ch = MengApp.getUserData().getCurCharacter();
		// Read from user data, which gameOver may have advanced before a rebuild, so the time row
		// matches the level being loaded.
		int lv = MengApp.getUserData().getCurLevel();
		progress = 100;
		// The timer ticks every TIMER_INTERVAL (100 ms), so taking 10/T off per tick empties the
		// 100-point bar in T seconds. T is column 0 of the level's row. Rows run ten per character, so
		// character 2, level 3 uses row 12. With T = 60 that is about 0.167 per tick over 600 ticks.
		progress_per_tick = 10.0f / DataContant.level_time[(ch - 1) * 10 + lv - 1][0];
		useTime = 0;
    }

    private void initScreen() {
		// Runs at creation and on every rebuild; each run attaches fresh listeners and a fresh
		// one-shot layout listener.
		mainLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
		game_grid = (GrapeGridview) findViewById(R.id.game_grid);
		game_grid.setNumColumns(COLUMNS_NUM);
		
		// get game map icon info
		lstImageItem = new ArrayList<HashMap<String, Object>>();
		// initIcon fills the new list with one entry per cell of the current map.
		curMap.initIcon(lstImageItem);
		
		// Bind to the gridview
		DataBind();
		// Raw screen coordinates are used because calcPoint2GridIndex compares them with the
		// grid's getLocationOnScreen position.
		game_grid.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint({ "ShowToast", "NewApi" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean processed = false;
				float x = event.getRawX();
				float y = event.getRawY();
				
				// Only the press is handled; moves and releases return false.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				{
					int index = calcPoint2GridIndex((int)x, (int)y);
					// A tap inside the grid is always consumed, even on an already cleared cell.
					if(index >= 0)
					{
						// Cleared cells are not valid, so taps on them change nothing.
						if(true == curMap.isItemValid(index))
						{
							// //find an valid item
							View selectedView = game_grid.getChildAt(index);
                            if(-1 == selectedIndex)
                            {
                                 // first click
                            	 game_grid.getChildAt(index).startAnimation(itemClickAnim);
                            	 // mark as the clicked index
                                 selectedIndex = index;
                                 selectedView.startAnimation(itemClickAnim);
                                 drawChooseBox(game_grid.getChildAt(index));
                            }
                            else 
                            {
                                // second click
                            	if(index == selectedIndex) // click the same item
                            	{
                                    // clear the selectedIndex
                                    selectedIndex = -1;
                                    // Tapping the selected cell again deselects it.
                                    clearChooseBox();
                            	}
                            	else
                            	{
                                    // tryRemove checks both cells and, on success, removes them
                                    // from the model and records the connecting path that getPath
                                    // returns below.
                                    boolean hasRemoved = curMap.tryRemove(selectedIndex, index);
                                    if (hasRemoved) {
                                    	// Saved because selectedIndex is reset to -1 before
                                    	// checkRefresh needs the first index.
                                    	int firstIndex = selectedIndex;
                                    	// draw bomb to item
                                    	drawChooseBomb(game_grid.getChildAt(selectedIndex));
                                    	drawChooseBomb(game_grid.getChildAt(index));
                                    	 
                                    	// clear the choose box
                                    	clearChooseBox();
                                    	
                                    	// check the combo hint
                                    	long clearTime = System.currentTimeMillis();
                                    	// Combo trace: matches at 0 s, 1.5 s and 3.2 s raise
                                    	// comboTimes to 1 and then 2; a gap of 2 s or more resets
                                    	// it to 0 without the animation.
                                    	if(clearTime - lastClearTime < 2000)
                                    	{
                                    		// Capped at 10 because showComboAnim reads combo_ids
                                    		// at comboTimes - 1.
                                    		comboTimes = (comboTimes + 1) <=10? (comboTimes + 1) : 10;
                                    		// show the combo hint
                                    		showComboAnim();
                                    		System.out.println("comboTimes: " + comboTimes);
                                    	}
                                    	else
                                    	{
                                    		comboTimes = 0;
                                    		System.out.println("comboTimes back to zero");
                                    	}
                                    	lastClearTime = clearTime;
                                    	
                                    	// matched, clear the adapter items
                                    	Clear(selectedIndex);
                                    	// Clear blanks each adapter entry; the single DataBind
                                    	// that follows refreshes the grid for both cells.
                                    	Clear(index);
                                    	selectedIndex = -1;
                                    	DataBind();
                                    	// draw line between the two items
                                    	drawPath(curMap.getPath());

                                    	// Counted after removal: zero left means the board is
                                    	// cleared and the level is won.
                                    	if(curMap.getLeftItemNum() > 0)
                                    	{
                                    		// check if we should refresh
                                    		checkRefresh(firstIndex, index);
                                    		// play line succ sound effect
                                  			playEffectSound(lineSoundId);
                                    	}
                                    	else
                                    	{
                                    		// game success
                                    		gameOver(true);
                                    	}
                                    } else {
                                        // A failed second tap makes that cell the new selection
                                        // instead of clearing it.
                                        selectedIndex = index;
                                        selectedView.startAnimation(itemClickAnim);
                                        // not matched
                                        drawChooseBox(game_grid.getChildAt(index));
                                        
                                        // play choose wrong sound effect
                                        if(chooseWrongSoundId != 0) {
                                      		playEffectSound(chooseWrongSoundId);
                                        }
                                    }
                            	}
                            }
						}
						processed = true;
					}
					break;
				}
				}
				return processed;
			}
		});
		
	    // Cell sizes can only be set once the grid has children and a layout, so the sizing runs
	    // in a one-shot global layout listener.
	    ViewTreeObserver vto = game_grid.getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
		
		    @Override  
		    public void onGlobalLayout() {

		        BitmapFactory.Options opts = new BitmapFactory.Options();
		        // Only the bitmap bounds are decoded, giving the icon background's width and
		        // height without allocating pixels.
		        opts.inJustDecodeBounds = true;
	        	BitmapFactory.decodeResource(getResources(), R.drawable.item_icon_bg, opts);
		        // Estimated cell width; e.g. outWidth 120 at density 2.0 gives 120 px.
		        float item_w_in_pixel = opts.outWidth * (density/2.0f);

		        // calculate the grid item size
		        int grid_margin = (int) ((screenWidth - item_w_in_pixel*COLUMNS_NUM)/2.0f);
		        // Example: on a 1080 px screen, 8 columns of 120 px use 960, leaving (1080 - 960)
		        // / 2 = 60 per side, above the 50 floor; 10 such columns would give -60, raised to
		        // 50.
		        if(grid_margin < GRID_HOR_MIN_MARGIN)
		        {
		        	grid_margin = GRID_HOR_MIN_MARGIN;
		        }
		        
		        
		        int marginLeft = grid_margin;
		        int marginRight = grid_margin;
		        // Cells share the width left after the margins; with 60 px margins and 8 columns,
		        // (1080 - 120) / 8 = 120. Height keeps the background's aspect ratio.
		        float item_w = (screenWidth - marginLeft - marginRight )/COLUMNS_NUM;
		        float item_h = opts.outHeight * item_w /opts.outWidth;
		        
		        // Centers the grid vertically with the same margin above and below.
		        int marginTop = (int) ((screenHeight - ROWS_NUM * item_h)/2.0f);
		        int marginBottom = marginTop;
		        // set grid layout margin
		        RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) game_grid.getLayoutParams();
		        margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		        game_grid.setLayoutParams(margin);
		        
		        // set each grid item size
		        int childCount = game_grid.getChildCount();
		        // Every cell child gets the computed size, so the size of child 0, used by tap
		        // mapping and path drawing, matches all cells.
		        for (int i = 0; i < childCount; i++) {
					 View child = game_grid.getChildAt(i);
		             AbsListView.LayoutParams params = new AbsListView.LayoutParams((int)item_w,(int)item_h);
		    		 child.setLayoutParams(params);
				}
		        
		        // Removed after one run; otherwise it would fire on every later layout, including
		        // the one its own margin change causes.
		        game_grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);  

		    }  

		});
		 
		itemClickAnim = AnimationUtils.loadAnimation(this, R.anim.item_click);  
		itemClickAnim.setAnimationListener(new Animation.AnimationListener(){
		  
		    @Override
		    public void onAnimationEnd(Animation animation) {    
		        // 动画结束时调用    
		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {
		  
		        // 动画重复时调用
		    }

		    @Override
		    public void onAnimationStart(Animation animation) {
		        // 动画开始时调用
		    }
		  
		}); 
		
		comboAnim = AnimationUtils.loadAnimation(this, R.anim.combo_hint);  
		comboAnim.setAnimationListener(new Animation.AnimationListener(){
		  
		    @Override
		    public void onAnimationEnd(Animation animation) {    
		        // 动画结束时调用    
		        comboImg.setVisibility(android.view.View.INVISIBLE);    
				System.out.println(" comboImg  set INVISIBLE");
		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {
		  
		        // 动画重复时调用
		    }

		    @Override
		    public void onAnimationStart(Animation animation) {
		        // 动画开始时调用
		    }
		  
		});
		
		// With bombs left and fewer than 8 used this level, a bomb clears the pair from
		// curMap.choosedBombs; with none left it opens the tools dialog for type 0 and stops the
		// timer until toolsDismissListner resumes it.
		findViewById(R.id.left_bomb).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				int bomb = MengApp.getUserData().getUserBomb();
				if( bomb > 0)
				{
					// used bomb in 8 times
					if(usedBomb < 8)
					{
						// bomb tool clicked, remove it from user data and set to local db
						MengApp.getUserData().setUserBomb(bomb - 1);
						// The stored count drops before the board changes, and the digits are
						// redrawn at once.
						setToolsNum();
						int []bombChoosed = curMap.choosedBombs();
						// Explosions are drawn at the cells' current positions before bombClear
						// blanks them.
						drawBomb(game_grid.getChildAt(bombChoosed[0]));
                    	drawBomb(game_grid.getChildAt(bombChoosed[1]));
						// clear the items in the gridview
						bombClear(bombChoosed);
						if(bombSoundId != 0)
						{
							playEffectSound(bombSoundId);
						}
                    	

                    	// Mirrors the match path: a cleared board wins the level; otherwise the
                    	// hint pair is checked and usedBomb counts this use.
                    	if(curMap.getLeftItemNum() > 0)
                    	{
                    		// check if we should refresh
                    		checkRefresh(bombChoosed[0], bombChoosed[1]);
  							usedBomb++;
                    	}
                    	else
                    	{
                    		// game success
                    		gameOver(true);
                    	}
					}
					else
					{
						Toast.makeText(GameActivity.this, "每一局最多只能使用8次炸弹.", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					toolsDialog.showDialog(0);
					toolsType = 0;
					toolsDialog.setOnDismissListener(toolsDismissListner);
					// stop timer
					stopTimer();
				}
			}
		});
		
		// The hint only animates the stored pair from getHintPair; checkRefresh keeps that pair
		// current after removals, so no search runs here.
		findViewById(R.id.middle_search).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				int search = MengApp.getUserData().getUserHint();
				if( search > 0)
				{
					// used hint in 8 times
					if(usedHint < 8)
					{
						MengApp.getUserData().setUserHint(search - 1);
						setToolsNum();
						if(hintSoundId != 0) {
							playEffectSound(hintSoundId);
						}
						// get hint
						int[] lastHint = curMap.getHintPair();
						View selectedView = game_grid.getChildAt(lastHint[0]);
						selectedView.startAnimation(itemClickAnim);
						selectedView = game_grid.getChildAt(lastHint[1]);
						selectedView.startAnimation(itemClickAnim);
						usedHint++;
					}
					else
					{
						Toast.makeText(GameActivity.this, "每一局最多只能使用8次提示.", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					toolsDialog.showDialog(1);
					toolsType = 1;
					toolsDialog.setOnDismissListener(toolsDismissListner);
					// stop timer
					stopTimer();
				}
			}
		});
		
		// Refresh reshuffles through refreshGridView and spends one stored refresh under the same
		// 8-per-level limit; with none left it opens the tools dialog for type 2.
		findViewById(R.id.right_refresh).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				int refresh = MengApp.getUserData().getUserRefresh();
				if( refresh > 0)
				{
					// used refresh in 8 times
					if(usedRefresh < 8)
					{
						// refresh gridview
						refreshGridView();

						MengApp.getUserData().setUserRefresh(refresh - 1);
						setToolsNum();
						usedRefresh++;
					}
					else
					{
						Toast.makeText(GameActivity.this, "同一局最多只能使用8次刷新.", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					toolsDialog.showDialog(2);
					toolsType = 2;
					toolsDialog.setOnDismissListener(toolsDismissListner);
					// stop timer
					stopTimer();
				}
			}
		});
		
		// Show tools nmuber
		setToolsNum();

		// print character-level string
		TextView tv = (TextView)findViewById(R.id.game_zhang_text);
		// Shows the current character and level numbers from user data.
		tv.setText(String.valueOf(MengApp.getUserData().getCurCharacter()));
		TextView tv1 = (TextView)findViewById(R.id.game_guan_text);
		tv1.setText(String.valueOf(MengApp.getUserData().getCurLevel()));
		
		// pause button
		findViewById(R.id.game_btn_pause).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// Pause allows 8 uses per level; each use swaps in the selected icon, shows the
				// dialog and stops the timer until pauseDismissListner runs.
				if(usedpause < 8)
				{
					((ImageView)findViewById(R.id.game_btn_pause)).setImageResource(R.drawable.game_btn_pause_selected);
					pauseDialog.showDialog();
					usedpause++;
					pauseDialog.setOnDismissListener(pauseDismissListner);
					// stop timer
					stopTimer();
				}
				else
				{
					Toast.makeText(GameActivity.this, "一局最多只能使用8次暂停.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// tool dialog dissmiss listener
		toolsDismissListner = new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Tools dialog flow: with storeAfterTool at 1 or 2 the store opens with that
				// argument and its dismissal reopens the tools dialog; only a close with 0 resumes
				// the timer and clears toolsType.
				if(storeAfterTool == 1)
				{
					storeDialog.openGameStore(1);
					storeDialog.setOnDismissListener(storeDismissListner);
				}
				else if(storeAfterTool == 2)
				{
					storeDialog.openGameStore(2);
					storeDialog.setOnDismissListener(storeDismissListner);
				}
				else
				{
					// continue to start timer
					startTimer();
					// update the tool numbers
					setToolsNum();
					toolsType = -1;
				}				
			}
		};
		
		// pause dialog buttons dismiss listener
		pauseDismissListner = new DialogInterface.OnDismissListener() {
			
			// Restores the pause icon, then acts on pauseState: REOPEN rebuilds the level from
			// initMap and FINISH closes the activity. pauseState is cleared and the timer
			// restarted in every case.
			@Override
			public void onDismiss(DialogInterface dialog) {
				((ImageView)findViewById(R.id.game_btn_pause)).setImageResource(R.drawable.game_bt_pause);
				// Coninue game 
				if(pauseState == GameActivity.PAUSE_CLOSE_REOPEN)
				{
					// rebind the view
					saImageItems = null;
					// Nulling saImageItems first makes DataBind in initScreen build a new adapter
					// over the new list.
					initMap();
					initScreen();
				}
				else if(pauseState == GameActivity.PAUSE_CLOSE_FINISH)
				{
					// finish the activity
					finish();
				}
				
				pauseState = 0;
				// continue to start timer
				startTimer();
			}
		};
		
        // add score dialog dismiss listener
    	scoreDismissListner = new DialogInterface.OnDismissListener() {

		// SCORE_CLOSE_AGAIN opens the super dialog, whose dismissal loads the level;
		// SCORE_CLOSE_NEXT loads it here; any other state leaves play stopped. scoreCloseState is
		// not cleared here.
		@Override
		public void onDismiss(DialogInterface dialog) {
			if(scoreCloseState == GameActivity.SCORE_CLOSE_AGAIN)
			{
				// open the super and free mode
				superDialog.openSuper();
				superDialog.setOnDismissListener(superDismissListner);
			}
			else if(scoreCloseState == GameActivity.SCORE_CLOSE_NEXT)
			{
				// continue to next level
				// rebind the view
				saImageItems = null;
				// initMap reads the current character and level, which gameOver has already
				// advanced when the next level was unlocked; otherwise the same level reloads.
				// E.g. after clearing character 1, level 10, the next map is character 2, level 1.
				initMap();
				initScreen();
				
              	// continue to start timer
				startTimer();
				// gameOver paused the music, so it restarts here only when sound is on and it is
				// not already playing.
				boolean sound_on = MengApp.getUserData().getUserSoundOn();
				if(sound_on)
				{
					if(!mediaPlayer.isPlaying())
					{
						mediaPlayer.start();
					}
				}	
			}
		}};
		
		storeDismissListner = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reset first so the reopened tools dialog resumes play on close unless the store
				// is chosen again.
				storeAfterTool = 0;
				toolsDialog.showDialog(toolsType);
				toolsDialog.setOnDismissListener(toolsDismissListner);
			}
		};
		
		// Same rebuild as SCORE_CLOSE_NEXT: it loads whatever level gameOver left in user data,
		// restarts the timer and resumes music.
		superDismissListner = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// continue to next level
				// rebind the view
				saImageItems = null;
				initMap();
				initScreen();

				// continue to start timer
				startTimer();
				boolean sound_on = MengApp.getUserData().getUserSoundOn();
				if(sound_on)
				{
					if(!mediaPlayer.isPlaying())
					{
						mediaPlayer.start();
					}	
				}
			}
		};
		
		// Looked up last; showComboAnim and comboAnim's end callback use it.
		comboImg = (ImageView) findViewById(R.id.comboAnim);
	}
    
	private void initSounds()
	{
        // Up to 10 simultaneous streams on the music stream; sample-rate quality 0.
        soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
    	bombSoundId = soundPool.load(this, R.raw.bomb, 1);
    	hintSoundId = soundPool.load(this, R.raw.hint, 1);
    	gameWinSoundId = soundPool.load(this, R.raw.game_win, 1);
      	gameLoseSoundId = soundPool.load(this, R.raw.game_lose, 1);
     	chooseWrongSoundId = soundPool.load(this, R.raw.choose_wrong, 1);
       	lineSoundId = soundPool.load(this, R.raw.line_succ, 1);
        // MediaPlayer.create returns a prepared player, so start() needs no separate prepare step.
        mediaPlayer= MediaPlayer.create(this, R.raw.battlebg1);
        mediaPlayer.setLooping(true);
	}
	
	/**
	 * Redraws the three tool counts from user data as digit bitmaps; called after every purchase
	 * or use so the numbers match the stored counts.
	 */
	private void setToolsNum() 
	{
		ImageView v = (ImageView)findViewById(R.id.left_bomb_num);
		Bitmap tBigmap = BitmapHelper.getDigBitmap(getResources(), 
				MengApp.getUserData().getUserBomb(), R.drawable.tools_dig);
		v.setImageBitmap(tBigmap);

		ImageView v1 = (ImageView)findViewById(R.id.middle_search_num);
		tBigmap = BitmapHelper.getDigBitmap(getResources(), 
				MengApp.getUserData().getUserHint(), R.drawable.tools_dig);
		v1.setImageBitmap(tBigmap);

		ImageView v2 = (ImageView)findViewById(R.id.right_refresh_num);
		tBigmap = BitmapHelper.getDigBitmap(getResources(), 
				MengApp.getUserData().getUserRefresh(), R.drawable.tools_dig);
		v2.setImageBitmap(tBigmap);

	}

    @SuppressWarnings("deprecation")
	private void initScreenInfo()
	{
	    // get screen info
	    DisplayMetrics metric = new DisplayMetrics();
	    // Full display size in pixels; overlay margins treat these as the extent of mainLayout.
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
    	screenWidth =  metric.widthPixels;
    	screenHeight =  metric.heightPixels;
    	density = metric.density;
	}
    
    /**
     * Maps a raw screen point to a row-major board index, or -1 outside the grid. Example: grid at
     * (60, 400), cells 120 x 130, 8 columns, tap at (325, 700): column 265 / 120 = 2, row 300 /
     * 130 = 2, index 8 * 2 + 2 = 18. Bounds are strict, so a point exactly on the top or left edge
     * gives -1.
     */
    private int calcPoint2GridIndex(int x, int y)
    {
    	int index = -1;
    	int[] loc = new int[2];
    	// get load location on screen
    	game_grid.getLocationOnScreen(loc);
    	// get each item size
    	int item_w = game_grid.getChildAt(0).getWidth();
    	int item_h = game_grid.getChildAt(0).getHeight();
    	
    	// the grid area
    	if((x > loc[0] && x < (loc[0] + COLUMNS_NUM*item_w)) && (y > loc[1] && y < (loc[1] + ROWS_NUM*item_h)))
    	{
    		// calculate the index
    		int row_index = (y - loc[1])/item_h;
    		int column_index = (x - loc[0])/item_w;
    		index = COLUMNS_NUM*row_index + column_index;
    	}
    	return index;
    }
    
    /**
     * The first call creates the SimpleAdapter that binds each map's ItemImage and ItemImageBg to
     * the views with those ids; later calls only notify it that lstImageItem changed.
     */
    private void DataBind() {
		if (saImageItems == null) {
			saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源
					R.layout.game_griditem,// 显示布局
					new String[] { "ItemImage", "ItemImageBg"},// 数据
					// String[] - ArrayList中Map定义的key名称
					new int[] { R.id.ItemImage, R.id.ItemImageBg}); // 与String[]相对应的组件ID
			game_grid.setAdapter(saImageItems);
		} else {
			saImageItems.notifyDataSetChanged();
		}
    }
    
    
    /**
     * Replaces cell x with a placeholder background and a transparent image and drops the child's
     * own background. Out-of-range indices are ignored. getChildAt(x) matches board index x only
     * while all cells are laid out from position 0.
     */
    private void Clear(int x) {
    	if (x >= 0 && x < game_grid.getCount()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Set null to imageview
            map.put("ItemImageBg", R.drawable.icon_bg_pa);
            map.put("ItemImage", android.R.color.transparent);
            lstImageItem.set(x, map);
            game_grid.getChildAt(x).setBackgroundDrawable(null);
    	}
    }
    
    /**
     * Clears every listed index, then refreshes the adapter once.
     */
    private void bombClear(int[] choosed) {
    	for(int i = 0; i < choosed.length; i++)
    	{
    		Clear(choosed[i]);
    	}
    	DataBind();
    }
    
    // 判断两个坐标点的连线是什么方向的连线，水平还是垂直方向，便于连线
    public static int calcVerorHor(Point p1, Point p2) {
        // 0，水平连线；1，垂直连线；-1，无法连线;
        int ret = -1;
        // x is tested first, so two identical points count as vertical. E.g. (2,3) and (2,7) give
        // 1; (2,3) and (5,3) give 0; (2,3) and (5,4) give -1.
        if(p1.x == p2.x)
        {
        	ret = 1;
        }
        else if(p1.y == p2.y)
        {
        	ret = 0;
        }
        return ret;
    }
    
    
    /**
     * Decodes every line, corner and explosion frame once per activity; the draw methods only wrap
     * them in new drawables.
     */
    private void initOriginBitmaps()
    {
    	originVers = new Bitmap[5];
    	originHors = new Bitmap[5];
    	originLTs = new Bitmap[5];
    	originRTs = new Bitmap[5];
    	originLBs = new Bitmap[5];
    	originRBs = new Bitmap[5];
    	bombs = new Bitmap[6];
    	choose_bombs = new Bitmap[6];

    	originHors[0] = BitmapFactory.decodeResource(getResources(), R.drawable.link_hor_1);
    	originHors[1] = BitmapFactory.decodeResource(getResources(), R.drawable.link_hor_2);
    	originHors[2] = BitmapFactory.decodeResource(getResources(), R.drawable.link_hor_3);
    	originHors[3] = BitmapFactory.decodeResource(getResources(), R.drawable.link_hor_4);
    	originHors[4] = BitmapFactory.decodeResource(getResources(), R.drawable.link_hor_5);

    	originVers[0] = BitmapFactory.decodeResource(getResources(), R.drawable.link_ver_1);
    	originVers[1] = BitmapFactory.decodeResource(getResources(), R.drawable.link_ver_2);
    	originVers[2] = BitmapFactory.decodeResource(getResources(), R.drawable.link_ver_3);
    	originVers[3] = BitmapFactory.decodeResource(getResources(), R.drawable.link_ver_4);
    	originVers[4] = BitmapFactory.decodeResource(getResources(), R.drawable.link_ver_5);
    	
    	originLTs[0] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tl_1);
    	originLTs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tl_2);
    	originLTs[2] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tl_3);
    	originLTs[3] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tl_4);
    	originLTs[4] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tl_5);
    	
    	originRTs[0] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tr_1);
    	originRTs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tr_2);
    	originRTs[2] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tr_3);
    	originRTs[3] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tr_4);
    	originRTs[4] = BitmapFactory.decodeResource(getResources(), R.drawable.link_tr_5);
    	
    	originLBs[0] = BitmapFactory.decodeResource(getResources(), R.drawable.link_bl_1);
    	originLBs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.link_bl_2);
    	originLBs[2] = BitmapFactory.decodeResource(getResources(), R.drawable.link_bl_3);
    	originLBs[3] = BitmapFactory.decodeResource(getResources(), R.drawable.link_bl_4);
    	originLBs[4] = BitmapFactory.decodeResource(getResources(), R.drawable.link_bl_5);
    	
    	originRBs[0] = BitmapFactory.decodeResource(getResources(), R.drawable.link_br_1);
    	originRBs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.link_br_2);
    	originRBs[2] = BitmapFactory.decodeResource(getResources(), R.drawable.link_br_3);
    	originRBs[3] = BitmapFactory.decodeResource(getResources(), R.drawable.link_br_4);
    	originRBs[4] = BitmapFactory.decodeResource(getResources(), R.drawable.link_br_5);
    	
    	bombs[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_1);
    	bombs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_2);
    	bombs[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_3);
    	bombs[3] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_4);
    	bombs[4] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_5);
    	bombs[5] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_6);
    	
    	choose_bombs[0] = BitmapFactory.decodeResource(getResources(), R.drawable.choose_bomb_1);
    	choose_bombs[1] = BitmapFactory.decodeResource(getResources(), R.drawable.choose_bomb_2);
    	choose_bombs[2] = BitmapFactory.decodeResource(getResources(), R.drawable.choose_bomb_3);
    	choose_bombs[3] = BitmapFactory.decodeResource(getResources(), R.drawable.choose_bomb_4);
    	choose_bombs[4] = BitmapFactory.decodeResource(getResources(), R.drawable.choose_bomb_5);
    	choose_bombs[5] = BitmapFactory.decodeResource(getResources(), R.drawable.choose_bomb_6);
    }
    
    
    /**
     * Tiles src horizontally into a bitmap exactly width pixels wide. The count is a ceiling
     * division: width 250 with a 40 px tile gives (40 + 249) / 40 = 7 copies, the last clipped at
     * 250. width must be positive for createBitmap.
     */
    public static Bitmap createRepeaterX(int width, Bitmap src) {
    	// calculate repeated number
    	int count = (src.getWidth() + width - 1) / src.getWidth();

    	Bitmap bitmap = Bitmap.createBitmap(width, src.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
    	Paint paint = new Paint();
    	for (int idx = 0; idx < count; ++idx) {
    		canvas.drawBitmap(src, src.getWidth() * idx, 0, paint);
    	}
    	return bitmap;
    }
    
    /**
     * Vertical counterpart: height 130 with a 30 px tile gives (30 + 129) / 30 = 5 copies, the
     * last clipped.
     */
    public static Bitmap createRepeaterY(int height, Bitmap src) {
    	// calculate repeated number
    	int count = (src.getHeight() + height - 1) / src.getHeight();
    	Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), height, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
    	Paint paint = new Paint();
    	for (int idx = 0; idx < count; ++idx) {
    		canvas.drawBitmap(src, 0, src.getHeight() * idx, paint);
    	}
    	return bitmap;
    }
    
    /**
     * Draws an animated horizontal segment filling the gap between two cells in one row; loc1 is
     * the left cell's top-left corner, loc2 the right one's. Example: loc1 x 60, loc2 x 420 and
     * cells 120 wide give a left margin of 180 and a width of 420 - 180 = 240 px.
     */
    @SuppressLint("NewApi")
	private void drawHorLine(int[] loc1, int[] loc2)
    {
    	final ImageView line = new ImageView(this);
    	RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	int item_w = game_grid.getChildAt(0).getWidth();
    	int item_h = game_grid.getChildAt(0).getHeight();
    	int marginLeft = loc1[0] + item_w;
    	int marginRight = screenWidth - loc2[0];
    	int marginTop = loc1[1];
    	// Height is one cell, so the line lies over the row.
    	int marginBottom = screenHeight - marginTop - item_h;
    	margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    	line.setLayoutParams(margin);
    	int bitmapHeight = originHors[0].getHeight();
    	
    	// Each of the five frames is tiled to the segment's exact width.
    	Bitmap repeatedBitmap1 = createRepeaterX(screenWidth - marginLeft - marginRight, originHors[0]);
    	Bitmap repeatedBitmap2 = createRepeaterX(screenWidth - marginLeft - marginRight, originHors[1]);
    	Bitmap repeatedBitmap3 = createRepeaterX(screenWidth - marginLeft - marginRight, originHors[2]);
    	Bitmap repeatedBitmap4 = createRepeaterX(screenWidth - marginLeft - marginRight, originHors[3]);
    	Bitmap repeatedBitmap5 = createRepeaterX(screenWidth - marginLeft - marginRight, originHors[4]);
    	
        // Five 20 ms frames loop for the overlay's 500 ms life.
        final AnimationDrawable frameAnim = new AnimationDrawable();
    	//compose the animation drawable
    	frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap1), 20);
    	frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap2), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap3), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap4), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap5), 20);

    	frameAnim.setOneShot(false);
    	
    	// Stretches the thin bitmap to the cell height; the view is already one cell tall from its
    	// margins.
    	line.setScaleY(item_h*1.0f/bitmapHeight);
    	line.setImageDrawable(frameAnim);

    	//add it to the parent view
    	mainLayout.addView(line);
    	if (frameAnim != null && !frameAnim.isRunning()) frameAnim.start();

        // The overlay removes itself after 500 ms, so path overlays do not pile up.
        mainLayout.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		if (frameAnim != null && frameAnim.isRunning()) frameAnim.stop();
        		mainLayout.removeView(line);
        	}
        }, 500);
    }
    
    
    /**
     * Vertical counterpart: loc1 is the upper cell, loc2 the lower; the segment runs from the
     * bottom of loc1's cell to the top of loc2's and is one cell wide.
     */
    @SuppressLint("NewApi")
	private void drawVerLine(int[] loc1, int[] loc2)
    {
    	final ImageView line = new ImageView(this);
    	RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	int item_w = game_grid.getChildAt(0).getWidth();
    	int item_h = game_grid.getChildAt(0).getHeight();
    	int marginLeft = loc1[0];
    	int marginRight = screenWidth - marginLeft - item_w;
    	int marginTop = loc1[1] + item_h;
    	int marginBottom = screenHeight - loc2[1];
    	margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    	line.setLayoutParams(margin);
    	int bitmapWidth = originVers[0].getWidth();
    	
    	Bitmap repeatedBitmap1 = createRepeaterY(screenHeight - marginTop - marginBottom, originVers[0]);
    	Bitmap repeatedBitmap2 = createRepeaterY(screenHeight - marginTop - marginBottom, originVers[1]);
    	Bitmap repeatedBitmap3 = createRepeaterY(screenHeight - marginTop - marginBottom, originVers[2]);
    	Bitmap repeatedBitmap4 = createRepeaterY(screenHeight - marginTop - marginBottom, originVers[3]);
    	Bitmap repeatedBitmap5 = createRepeaterY(screenHeight - marginTop - marginBottom, originVers[4]);
    	
    	final AnimationDrawable frameAnim = new AnimationDrawable();
    	//compose the animation drawable
    	frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap1), 20);
    	frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap2), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap3), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap4), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), repeatedBitmap5), 20);
    	
    	frameAnim.setOneShot(false); 
    	line.setScaleX(item_w*1.0f/bitmapWidth);
    	line.setImageDrawable(frameAnim);

    	//add it to the parent view
    	mainLayout.addView(line);
    	if (frameAnim != null && !frameAnim.isRunning()) frameAnim.start();

        mainLayout.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		if (frameAnim != null && frameAnim.isRunning()) frameAnim.stop();
        		mainLayout.removeView(line);
        	}
        }, 500);
    }
    
    
    /**
     * Shows a one-cell animated corner piece at loc; type 1 to 4 picks the frame set, as returned
     * by whichCorner. The frames are stretched with FIT_XY rather than tiled.
     */
    @SuppressLint("NewApi")
	private void drawCornor(int[] loc, int type)
    {
    	final ImageView line = new ImageView(this);
    	RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	int item_w = game_grid.getChildAt(0).getWidth();
    	int item_h = game_grid.getChildAt(0).getHeight();
    	int marginLeft = loc[0];
    	int marginRight = screenWidth - marginLeft - item_w;
    	int marginTop = loc[1];
    	int marginBottom = screenHeight - marginTop - item_h;
    	margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    	line.setLayoutParams(margin);
    	Bitmap[] tmp = null;
    	if(type == 1)
    	{
    		tmp = originLTs;
    	}
    	else if(type == 2)
    	{
    		tmp = originRTs;
    	}
    	if(type == 3)
    	{
    		tmp = originLBs;
    	}
    	if(type == 4)
    	{
    		tmp = originRBs;
    	}
    	
    	// can't create repeated images on corners, e.g. the figure will show distortion
    	final AnimationDrawable frameAnim = new AnimationDrawable();
    	//compose the animation drawable
    	frameAnim.addFrame(new BitmapDrawable(getResources(), tmp[0]), 20);
    	frameAnim.addFrame(new BitmapDrawable(getResources(), tmp[1]), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), tmp[2]), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), tmp[3]), 20);
        frameAnim.addFrame(new BitmapDrawable(getResources(), tmp[4]), 20);
    	
    	frameAnim.setOneShot(false);
    	line.setScaleType(ImageView.ScaleType.FIT_XY);
    	line.setImageDrawable(frameAnim);

    	//add it to the parent view
    	mainLayout.addView(line);
    	if (frameAnim != null && !frameAnim.isRunning()) frameAnim.start();
    	
    	mainLayout.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			if (frameAnim != null && frameAnim.isRunning()) frameAnim.stop();
    			mainLayout.removeView(line);
    		}
    	}, 500);
    }
    
    
    /**
     * Classifies the turn at p2, the corner cell between p1 and p3, by the two sides it joins
     * (larger y is lower on screen): 1 bottom and right, 2 bottom and left, 3 top and right, 4 top
     * and left. Example: p1 (3,5), p2 (3,2), p3 (6,2): same x, p1 below, p3 to the right, so 1.
     * Returns -1 when p1 and p2 share no axis.
     */
    private int whichCorner(Point p1, Point p2, Point p3)
    {
    	int type = -1;
    	if(p1.x == p2.x)
    	{
    		if(p1.y > p2.y)
    		{
    			if(p2.x < p3.x)
    			{
    				type = 1;
    			}
    			else
    			{
    				type = 2;
    			}
    		}
    		else
    		{
    			if(p2.x < p3.x)
    			{
    				type = 3;
    			}
    			else
    			{
    				type = 4;
    			}
    		}
    	}
    	else if(p1.y == p2.y)
    	{
    		if(p1.x > p2.x)
    		{
    			if(p2.y < p3.y)
    			{
    				type = 1;
    			}
    			else
    			{
    				type = 3;
    			}
    		}
    		else
    		{
    			if(p2.y < p3.y)
    			{
    				type = 2;
    			}
    			else
    			{
    				type = 4;
    			}
    		}
    	}
    	return type;
    }

    /**
     * Converts two path points to the screen positions of their top-left corners, offset from
     * child 0. Points are one-based: x = 1 is the first column, and x = 0 lands one cell left of
     * the grid. Example: child 0 at (60, 400), cells 120 x 130, point (3, 2) gives (300, 530).
     */
    private void getPointLocation(int[] loc1, int[] loc2, Point p1, Point p2)
    {
    	int[] startLoc = new int[2];
    	game_grid.getChildAt(0).getLocationOnScreen(startLoc);
    	int item_w = game_grid.getChildAt(0).getWidth();
    	int item_h = game_grid.getChildAt(0).getHeight();
    	loc1[0] = startLoc[0] + (p1.x-1)*item_w;
    	loc1[1] = startLoc[1] + (p1.y-1)*item_h;
    	loc2[0] = startLoc[0] + (p2.x-1)*item_w;
    	loc2[1] = startLoc[1] + (p2.y-1)*item_h;
    }
    
    /*画出两个元素相连的路径*/
    @SuppressLint("NewApi")
	private void drawPath(Point[] path) {
    	// adjacent, do nothing
        if (!(Math.abs(path[0].x - path[1].x) == 1 || Math.abs(path[0].y - path[1].y) == 1) || path[2] != null) {
        	int[] loc1 = new int[2];
        	int[] loc2 = new int[2];
        	getPointLocation(loc1, loc2, 
        			path[0], 
        			path[1]);        	
        	
        	int cornorType = -1;
        	// draw line between path[0] and path[1]
	       	if (!(Math.abs(path[0].x - path[1].x) == 1 || Math.abs(path[0].y - path[1].y) == 1)) {
        		// Each pair is ordered by screen position so the draw methods always get the left
        		// or upper cell first.
        		if (calcVerorHor(path[0], path[1]) == 0) {
        			if(loc1[0] < loc2[0])
        			{
        				drawHorLine(loc1, loc2);
        			}
        			else
        			{
        				drawHorLine(loc2, loc1);
        			}
        		} else if (calcVerorHor(path[0], path[1]) == 1) {
        			if(loc1[1] < loc2[1])
        			{
        				drawVerLine(loc1, loc2);
        			}
        			else
        			{
        				drawVerLine(loc2, loc1);
        			}
        		} 
        	} 
	       	if(path[2] != null) // we met the first corner
	       	{
	       		// The corner piece goes on path[1]; after the next call loc1 holds its position.
	       		cornorType = whichCorner(path[0], path[1], path[2]);
	       		getPointLocation(loc1, loc2, 
	        			path[1], 
	        			path[2]); 
	       		// draw line between path[1] and path[2]
	        	if (!(Math.abs(path[1].x - path[2].x) == 1 || Math.abs(path[1].y - path[2].y) == 1)) {
	        		if (calcVerorHor(path[1], path[2]) == 0) {
	        			if(loc1[0] < loc2[0])
	        			{
	        				drawHorLine(loc1, loc2);
	        			}
	        			else
	        			{
	        				drawHorLine(loc2, loc1);
	        			}
	        		} else if (calcVerorHor(path[1], path[2]) == 1) {
	        			if(loc1[1] < loc2[1])
	        			{
	        				drawVerLine(loc1, loc2);
	        			}
	        			else
	        			{
	        				drawVerLine(loc2, loc1);
	        			}
	        		} 
	        	}
	        	
	        	// draw cornor between path[0] path[2]
	        	drawCornor(loc1, cornorType);
	        	
	        	// A second corner sits on path[2]; nothing past path[3] is drawn.
	        	if(path[3] != null) // we met the second corner
		       	{
	        		cornorType = whichCorner(path[1], path[2], path[3]);
	        		getPointLocation(loc1, loc2, 
		        			path[2], 
		        			path[3]);
	        		
	        		// draw line between path[2] and path[3]
		        	if (!(Math.abs(path[2].x - path[3].x) == 1 || Math.abs(path[2].y - path[3].y) == 1)) {
		        		if (calcVerorHor(path[2], path[3]) == 0) {
		        			if(loc1[0] < loc2[0])
		        			{
		        				drawHorLine(loc1, loc2);
		        			}
		        			else
		        			{
		        				drawHorLine(loc2, loc1);
		        			}
		        		} else if (calcVerorHor(path[2], path[3]) == 1) {
		        			if(loc1[1] < loc2[1])
		        			{
		        				drawVerLine(loc1, loc2);
		        			}
		        			else
		        			{
		        				drawVerLine(loc2, loc1);
		        			}
		        		} 
		        	}
		        	// draw cornor between path[1] path[3]
		        	drawCornor(loc1, cornorType);
		       	}	        	
	       	}	       	
        }
    }

    /**
     * Reshuffles the model, rewrites every adapter entry from it, and notifies the grid.
     */
    private void refreshGridView()
    {
        curMap.refreshMap();
        curMap.initIcon(lstImageItem);
        DataBind();
    }
    
    private void checkRefresh(int index1, int index2)
    {
    	int []lastHint = curMap.getHintPair();

    	// A new search runs when a removed cell is in the stored hint pair (a bomb may take just
    	// one of them), or when no pair is stored (-1, as tryRemove leaves it after a match that
    	// leaves none). Otherwise the stored pair is left as is. If the search finds no pair (-1),
    	// the board is reshuffled.
    	if(lastHint[0] == index1 || lastHint[0] == index2 || 
    			lastHint[1] == index1 || lastHint[1] == index2 || lastHint[0] == -1)
    	{
            lastHint = curMap.findHintPair();
            if(lastHint[0] == -1 || lastHint[1] == -1)
            {
            	refreshGridView();
            }
    	}
    }

	/**
	 * Back closes an open pause or tools dialog, does nothing while the score dialog shows, and
	 * otherwise opens the pause dialog under the same 8-per-level limit as the pause button.
	 */
	@Override
	public void onBackPressed() {
		if(pauseDialog.isShow())
		{
			// pause dialog
			pauseDialog.dismiss();
			pauseState = 0;
		}
		else if(toolsDialog.isShow())
        {
        	// tool dialog
        	toolsDialog.dismiss();
        }
		else if(scoreDialog.isShow())
		{
			// do nothing
		}
		else
        {
        	if(usedpause < 8)
			{
        		((ImageView)findViewById(R.id.game_btn_pause)).setImageResource(R.drawable.game_btn_pause_selected);
        		pauseDialog.showDialog();
        		usedpause++;
		        pauseDialog.setOnDismissListener(pauseDismissListner);
		        // stop timer
				stopTimer();
			}
			else
			{
				Toast.makeText(GameActivity.this, "一局最多只能使用8次暂停.", Toast.LENGTH_SHORT).show();
			}
        }
	}

	// pause dialog buttons click notify ,choose the following two states
	public void setPauseState(int state) {
		// pauseDismissListner reads this value when the dialog closes.
		pauseState = state;
	}
	
	@Override
	protected void onPause() {
		// stop timer
		stopTimer();
		// Stopping the timer here keeps time spent outside the activity out of useTime.
		if(mediaPlayer.isPlaying())
			mediaPlayer.pause();
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// continue to start timer
		startTimer();
		
        // This is also the first start of the level clock, since onCreate does not start the
        // timer; the first tick comes 1000 ms later.
        boolean sound_on = MengApp.getUserData().getUserSoundOn();
		if(sound_on)
		{
			mediaPlayer.start();
		}
		
		super.onResume();
        MobclickAgent.onResume(this);
	}
	
	
	/**
	 * Runs on the Timer thread and only posts a message, so progress, useTime and all drawing
	 * change on the UI thread inside handler.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Crops the bar image to progress percent of its width. Example: progress 42.7 gives length
	 * 42, so a 300 px bar shows 300 * 42 / 100 = 126 px. Below 1 percent the bar is hidden.
	 */
	private void drawTimerbar() {
		ImageView iv = (ImageView) findViewById(R.id.timer_bar);
		int length = (int) progress;
		if (length > 0) {
			iv.setVisibility(View.VISIBLE);
			Bitmap tb = BitmapFactory.decodeResource(getResources(),
					R.drawable.timer_bar);
			int itemWidth = tb.getWidth();
			int itemHeight = tb.getHeight();
			// The canvas keeps the full bar size and leaves the uncovered part transparent, so the
			// image size stays constant as the bar shrinks.
			Bitmap cBitmap = Bitmap.createBitmap(itemWidth, itemHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cBitmap);
			Bitmap pBitmap = Bitmap.createBitmap(tb, 0, 0, itemWidth * length
					/ 100, itemHeight, null, false);
			canvas.drawBitmap(pBitmap, 0, 0, null);
			iv.setImageBitmap(cBitmap);
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Columns 1 to 3 of the level's level_time row hold time limits in seconds for 3, 2 and 1
	 * stars. Example: with limits 30, 45 and 60, a useTime of 40000 gives 2 stars and 70000 gives
	 * 0.
	 */
	private int getStars()
	{
		// stars=-1 means fail to complete the level, stars=0/1/2/3 is the star level reached
		int stars = 0;
		int ch = MengApp.getUserData().getCurCharacter();
		int lv = MengApp.getUserData().getCurLevel();
		
		if(useTime <=  DataContant.level_time[(ch - 1) * 10 + lv - 1][1]*1000)
		{
			stars = 3;
		}
		else if(useTime <=  DataContant.level_time[(ch - 1) * 10 + lv - 1][2]*1000)
		{
			stars = 2;
		}
		else if(useTime <=  DataContant.level_time[(ch - 1) * 10 + lv - 1][3]*1000)
		{
			stars = 1;
		}
		
		return stars;
	}

	/**
	 * Ends the level: it stops time and music and shows the score dialog. On a win it also
	 * advances the saved level, records the best star count and adds gold; a loss shows stars -1.
	 */
	private void gameOver(boolean finished)
	{
		// stop timer
		stopTimer();
		if(mediaPlayer.isPlaying())
			mediaPlayer.pause();
		
		int stars = -1; // game fail
		if(finished)
		{
			// show score dialog
			stars = getStars();
			scoreDialog.showDialog(stars, useTime);
			scoreDialog.setOnDismissListener(scoreDismissListner);
						
			// set user characer and level
			int curCh = MengApp.getUserData().getCurCharacter();
			// curCh and curLv are read before the level is advanced, so the star record and reward
			// below belong to the level just played.
			int curLv = MengApp.getUserData().getCurLevel();
			
			// Example: character 2, level 6 is level 16, so with 2 stars and all levels off the
			// saved level stays; character 1, level 9 advances with any star count.
			boolean all_on = MengApp.getUserData().getUserAllLevelOn();
			// after the first 15 levels, three stars are needed to unlock the next level unless all levels are on
			if(!((curCh - 1) * 10 + curLv > 15 && stars < 3 && all_on == false))
			{
				// we are not at level 4-10
				if(!(curLv == 10 && curCh == 4))
				{
					// At level 10 play moves to level 1 of the next character; at character 4,
					// level 10 nothing advances, though the save below still runs.
					if(curLv == 10)
					{
						// next character
						MengApp.getUserData().setCurCharacter(curCh + 1);
						// next level is level 1
						MengApp.getUserData().setCurLevel(1);
					}
					else
					{
						// next level adding
						MengApp.getUserData().setCurLevel(curLv+1);
					}
				}
				// update level and character info
				MengApp.getUserData().UpdateUserChLv();
			}
			
			// update user star number
			int starNum = MengApp.getUserData().getDBManger().getStar(curCh, curLv);
			// Stars are stored only when new or better: 3 stars over a stored 2 updates the
			// record, 1 over 2 does not.
			if(starNum == -1) // never completed or not exist
			{
				if(stars == 0 || stars == 1 || stars == 2 || stars == 3)
				{
					// insert the new recored to db
					MengApp.getUserData().getDBManger().insertLv(curCh, curLv, stars);
				}
			}
			else // exist the record in db 
			{
				if(starNum < stars) // better than the old star number, so update the record
				{
					MengApp.getUserData().getDBManger().updateStar(curCh, curLv, stars);
				}
			}				
			
			// update game gold
			int gold = 0;
			// The reward column is stars - 1, so 0 stars earns no gold; 3 stars reads column 2 of
			// the level's row.
			if(stars > 0)
			{
				gold = DataContant.level_reward[(curCh - 1) * 10 + curLv - 1][stars - 1];
			}
			MengApp.getUserData().addUserGold(gold);
			
		}
		else
		{
			scoreDialog.showDialog(stars, useTime);
			scoreDialog.setOnDismissListener(scoreDismissListner);
		}
		if(finished)
		{
			// Play game win sound effect
        	if(gameWinSoundId != 0) {
          		playEffectSound(gameWinSoundId);
            }
		}
    	else
    	{
    		// Play game lose sound effect
    		if(gameLoseSoundId != 0) {
      			playEffectSound(gameLoseSoundId);
    		}
    	}

	}
	
	
	/**
	 * Any pending task is cancelled and replaced so only one task ticks; the first tick comes
	 * after 1000 ms, then one every TIMER_INTERVAL.
	 */
	private void startTimer()
	{
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new MyTimerTask();
		} else {
			task.cancel();
			task = new MyTimerTask();
		}
		if (timer != null && task != null) {
			timer.schedule(task, 1000, TIMER_INTERVAL);
		}
	}
	
	/**
	 * Cancels and drops both objects; the next startTimer creates new ones, as a cancelled Timer
	 * cannot schedule again.
	 */
	private void stopTimer()
	{
		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Plays the six-frame explosion over cell v, 10 ms per frame and looping, and removes the
	 * overlay after 500 ms if the animation is still running.
	 */
	@SuppressLint("NewApi")
	private void drawBomb(View v)
    {
    	final ImageView line = new ImageView(this);
    	int item_w , item_h;
    	int[] loc = new int[2];
    	item_w = v.getWidth();
    	item_h = v.getHeight();
    	v.getLocationOnScreen(loc);

    	RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	int marginLeft = loc[0];
    	int marginRight = screenWidth - marginLeft - item_w;
    	int marginTop = loc[1];
    	int marginBottom = screenHeight -marginTop - item_h;
    	margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    	line.setLayoutParams(margin);
    	
    	final AnimationDrawable frameAnim = new AnimationDrawable();
    	//compose the animation drawable
    	frameAnim.addFrame(new BitmapDrawable(getResources(), bombs[0]), 10);
    	frameAnim.addFrame(new BitmapDrawable(getResources(), bombs[1]), 10);
        frameAnim.addFrame(new BitmapDrawable(getResources(), bombs[2]), 10);
        frameAnim.addFrame(new BitmapDrawable(getResources(), bombs[3]), 10);
        frameAnim.addFrame(new BitmapDrawable(getResources(), bombs[4]), 10);
        frameAnim.addFrame(new BitmapDrawable(getResources(), bombs[5]), 10);
    	
    	frameAnim.setOneShot(false);
    	line.setImageDrawable(frameAnim);

    	//add it to the parent view
    	mainLayout.addView(line);
    	if (frameAnim != null && !frameAnim.isRunning()) frameAnim.start();

        mainLayout.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		if (frameAnim != null && frameAnim.isRunning())
        		{
        			frameAnim.stop();
        			mainLayout.removeView(line);
        		}
        	}
        }, 500);
    }
	
	
	/**
	 * Same overlay for a matched pair, with frames lasting 5 * 83 + 85 = 500 ms, so one cycle
	 * fills the 500 ms before removal.
	 */
	@SuppressLint("NewApi")
	private void drawChooseBomb(View v)
    {
    	final ImageView line = new ImageView(this);
    	int item_w , item_h;
    	int[] loc = new int[2];
    	item_w = v.getWidth();
    	item_h = v.getHeight();
    	v.getLocationOnScreen(loc);

    	RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	int marginLeft = loc[0];
    	int marginRight = screenWidth - marginLeft - item_w;
    	int marginTop = loc[1];
    	int marginBottom = screenHeight -marginTop - item_h;
    	margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    	line.setLayoutParams(margin);
    	
    	final AnimationDrawable frameAnim = new AnimationDrawable();
    	//compose the animation drawable
    	frameAnim.addFrame(new BitmapDrawable(getResources(), choose_bombs[0]), 83);
    	frameAnim.addFrame(new BitmapDrawable(getResources(), choose_bombs[1]), 83);
        frameAnim.addFrame(new BitmapDrawable(getResources(), choose_bombs[2]), 83);
        frameAnim.addFrame(new BitmapDrawable(getResources(), choose_bombs[3]), 83);
        frameAnim.addFrame(new BitmapDrawable(getResources(), choose_bombs[4]), 83);
        frameAnim.addFrame(new BitmapDrawable(getResources(), choose_bombs[5]), 85);
    	
    	frameAnim.setOneShot(false);
    	line.setImageDrawable(frameAnim);

    	//add it to the parent view
    	mainLayout.addView(line);
    	if (frameAnim != null && !frameAnim.isRunning()) frameAnim.start();

        mainLayout.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		if (frameAnim != null && frameAnim.isRunning())
        		{
        			frameAnim.stop();
        			mainLayout.removeView(line);
        		}
        	}
        }, 500);
    }
	
	private void initChooseBox()
	{
		chooseBox = new ImageView(this);
    	chooseBox.setImageResource(R.drawable.choose_box_2);
	}
	
	/**
	 * Moves the single choose box to cell v, 15 px larger than the cell on every side, e.g. a cell
	 * from x 60 to 180 gets a box from 45 to 195. It is removed first because a view can have only
	 * one parent.
	 */
	private void drawChooseBox(View v)
    {
		if(chooseBox == null)
		{
			initChooseBox();
		}
		// remove it from parent view
    	mainLayout.removeView(chooseBox);
    	
    	int item_w , item_h;
    	int[] loc = new int[2];
    	item_w = v.getWidth();
    	item_h = v.getHeight();
    	v.getLocationOnScreen(loc);

    	RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	int marginLeft = loc[0];
    	int marginRight = screenWidth - marginLeft - item_w;
    	int marginTop = loc[1];
    	int marginBottom = screenHeight -marginTop - item_h;
    	margin.setMargins(marginLeft -15, marginTop-15, marginRight-15, marginBottom-15);
    	chooseBox.setLayoutParams(margin);
    	// Flips between the two box images on each selection.
    	if(chooseId == R.drawable.choose_box_2)
    	{
    		chooseId = R.drawable.choose_box_1;
    	}
    	else
    	{
    		chooseId = R.drawable.choose_box_2;
    	}
    	chooseBox.setImageResource(chooseId);
    	//add it the parent view
    	mainLayout.addView(chooseBox);
    }

	private void clearChooseBox()
	{
		mainLayout.removeView(chooseBox);
	}

	// store after tools dialog
	public void setStoreAfterTools(int toolsType) {
		// Read by toolsDismissListner: 1 or 2 opens the store with that value, 0 resumes play.
		storeAfterTool = toolsType;
	}


	 // Play Sound Effect
    private void playEffectSound(int soundId)
    {
    	// Plays at half volume on both channels, priority 2, no loop, normal rate, and only when
    	// the user's sound setting is on.
    	boolean sound_on = MengApp.getUserData().getUserSoundOn();
		if(sound_on)
		{
			soundPool.play(soundId, 0.5f, 0.5f, 2, 0, 1);
		}
    }


	public void setScoreCloseState(int state) {
		scoreCloseState = state;
	}


	public int getUsedPauseTime() {
		return usedpause;
	}

	/**
	 * Shows the combo picture for the current streak. A running animation is cancelled and reset
	 * first so a quick new combo restarts it from the beginning. comboTimes must be 1 to 10, which
	 * holds because the match handler calls this only right after raising it.
	 */
	private void showComboAnim()
	{
		if(comboAnim.hasStarted() && !comboAnim.hasEnded())
		{
			comboAnim.cancel();
			comboAnim.reset();
			System.out.println(" comboAnim  cancel");
		}
		
		comboImg.setVisibility(android.view.View.VISIBLE);
		comboImg.setImageResource(DataContant.combo_ids[comboTimes - 1]);
		comboImg.startAnimation(comboAnim);
		System.out.println(" comboImg  startAnimation" + comboTimes);
	}

}
