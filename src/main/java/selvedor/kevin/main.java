/*
 * Runs a single-screen touch game on the B4A runtime. The lifecycle code at the top builds one
 * process-wide BA and, once the root layout has a size, a per-activity BA. It then forwards
 * lifecycle, menu, key and result callbacks as named events to the static underscore handlers
 * below. Those handlers share state through static fields and through view wrappers held on
 * mostCurrent. _globals builds the objects, _activity_create lays out the menu and play field,
 * _gioca_click starts a round, and the game timer moves the player, chases it with enemy squares,
 * adds waves and ends the round on contact.
 */
package selvedor.kevin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.mindware.admob.interstitial.AdmobInterstitialsAds;

import thalmy.webviewxtended.xtender;

/**
 * Only one instance is meant to be live at a time. mostCurrent marks the foreground instance, and
 * previousOne marks one that was paused without finishing so a later onCreate can finish it.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * These two flags are compile-time constants read in onCreate. The no-title request they drive
	 * must run before setContentView.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * This is weak so a paused, unfinished activity is not kept alive by this static field alone.
     * onPause sets it, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * This holds the foreground instance, or null between onPause and the next onResume. Every
     * event handler below reaches its views through it, so the handlers assume it is non-null
     * while they run.
     */
    public static main mostCurrent;
	/**
	 * This is built only on the first creation in the process, from the application context, so it
	 * outlives each activity. It raises all events and holds the activity-paused flag.
	 */
	public static BA processBA;
    /**
     * This stays null until afterFirstLayout runs. onResume relies on that to skip its posted
     * resume on the very first creation, because afterFirstLayout raises that resume itself.
     */
    BA activityBA;
    /**
     * This stays null until afterFirstLayout. onPause returns early while it is null, so a pause
     * that comes before layout raises no events.
     */
    ActivityWrapper _activity;
    /**
     * This is filled by AddMenuItem calls made during activity_create and read once when the
     * options menu is built. Items appear in insertion order, and duplicates are kept.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * This guarantees initializeProcessGlobals runs _process_globals at most once per process,
     * even across many activity instances.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * This stays true until the first afterFirstLayout completes. It decides whether onCreate
	 * builds processBA, and it is passed to activity_create as FirstTime.
	 */
	static boolean isFirst = true;
	/**
	 * Each onCreate resets this. The polling runnable sets it so that afterFirstLayout runs once
	 * per layout.
	 */
	static boolean afterFirstLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        // The first creation builds processBA and loads the handler subs of this class. Later
        // creations reuse that object and instead finish any stale instance left in previousOne.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext() , null, null, "selvedor.kevin" , "selvedor.kevin.main");
		    processBA.loadHtSubs(this.getClass());
	        // The display density is stored once so that later dip-to-pixel conversions, such as
	        // DipToCurrent(128), scale to this screen.
	        BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this test keeps an instance from finishing itself if it is the one recorded
			// in previousOne.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Android requires requestFeature before setContentView, which comes a few lines below;
        // calling it later throws.
        if (!includeTitle) {
            this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		mostCurrent = this;
        // The shared pointer to the activity BA is cleared here, so nothing targets the previous
        // instance's BA before afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wait until the layout has a size before creating the activity
        BA.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!afterFirstLayout) {
					if (mostCurrent == null)
						return;
                    // A width of 0 means the layout has not been measured yet, so the check runs
                    // again 5 ms later. If measuring finishes at about 12 ms, the checks run at
                    // about 5, 10 and 15 ms, and creation proceeds on the third.
                    if (mostCurrent.layout.getWidth() == 0) {
                        BA.handler.postDelayed(this, 5);
                        return;
                    }
					// The layout params are pinned to the measured pixel size. That freezes the
					// root layout at the size the percentage-based positions below were computed
					// from.
					mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
					mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
					afterFirstLayout = true;
					// This calls through mostCurrent rather than this, because a newer instance
					// may have replaced this one while the runnable waited.
					mostCurrent.afterFirstLayout();
				}
			}
		}, 5);
    }
	private void afterFirstLayout() {
        // A stale instance whose runnable fires late does nothing here; only the foreground
        // instance builds its BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "selvedor.kevin", "selvedor.kevin.main");
        // The process BA gets only a weak reference, so holding it does not keep this activity
        // alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // The wrapper id counter restarts at zero for each new layout before any views are
        // created.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // This branch is taken only when the runtime check reports shell mode. SHELL is raised
        // just on the process's first creation, and CREATE receives the new BA objects.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "selvedor.kevin.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters. Process globals come first, then _globals creates the wrappers on
        // mostCurrent, and only then is activity_create raised. Reversing this would hand
        // activity_create null wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);		
        isFirst = false;
		// If the create handler made this instance stop being mostCurrent, no resume is raised for
		// it.
		if (this != mostCurrent)
			return;
        // The first resume is raised inline here because onResume skipped it while activityBA was
        // still null.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection, only on Honeycomb and later, so the
        // menu is rebuilt with the items added during create. A failure is printed and not
        // rethrown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily, so menuItems stays null when no items were added.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled through reflection only when a home-click
            // handler exists. Any failure, such as having no action bar, is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Returning false when no items were added means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // setShowAsAction is reached through reflection and only on Honeycomb and
                    // later. Items not flagged with addToBar stay in the overflow menu.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			// The event name is lowercased with BA.cul. The item named "ColoreGiocatoreVerde"
			// therefore raises "coloregiocatoreverde_click", which matches the lowercase handler
			// names below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home/up item is handled here; every other selection falls through to the platform.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists, so hasFocus changes are otherwise
       // ignored.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The item title is passed as the event sender, and the click is always reported as
			// consumed.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Each of these holds null until the first key event, then caches whether the handler sub
     * exists. The lookup happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later, Back is handled on a posted runnable and reported as consumed
            // at once. The handler's answer then only decides whether finish() is called. Other
            // keys run directly, so the handler's answer decides whether the default handling
            // runs.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                hkd.kc = keyCode;
                BA.handler.post(hkd);
                return true;
            }
            else {
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                // When runDirectly returns false, onKeyDown falls through to the default handling.
                if (hkd.runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null or true result means the handler consumed the key. A false result for Back
            // finishes the activity explicitly. A false result for any other key returns false,
            // letting the platform handle it.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// The key-up handler is looked up once, like the key-down one. A null or true result
		// consumes the event.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent rather than the one that
		// first created the activity.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		// Any open message box is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // UserClosed is isFinishing(), so it is true for Back or finish() and false for a pause
        // caused by leaving the app or by rotation.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an unfinished instance is recorded, so the next onCreate can finish it. A finishing
        // instance needs no cleanup.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the reference on destroy stops the next onCreate from finishing an activity
		// that is already gone.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted rather than raised inline, so it runs after the current
        // lifecycle callback returns.
        if (activityBA != null) { //will skip on first activity create
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
	}
    /**
     * The reference is weak, and run() checks it against mostCurrent. A resume queued for an
     * instance that has since paused or been replaced is therefore dropped.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        @Override
        public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Activity results are forwarded to processBA, which routes them to whichever wrapper
		// started the request.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// This raises the "globals" event, which reaches _globals and rebuilds every per-activity
		// wrapper.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public static boolean isAnyActivityVisible() {
        // This is true from onCreate/onResume until onPause nulls mostCurrent.
        return mostCurrent != null;
    }
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            // The flag is set before the call, so a failing _process_globals is not retried. Its
            // checked exception is rethrown unchecked.
            processGlobalsRun = true;
            try {
                _process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * This counts the enemy squares in play. It starts at 4 and grows by 4 per wave, and it is also
 * the integer base of the score. Only pool indexes below it are moved and collision-tested.
 */
public static int _quadrantcount = 0;
/**
 * This is the timer loop's counter, kept static. The collision branch sets it to 5000 to end the
 * loop.
 */
public static int _loopindex = 0;
/**
 * This counts timer ticks since the last wave and is compared with _flipinterval.
 */
public static int _tickcounter = 0;
/**
 * This is the player's destination in pixels, set from every touch. It starts at screen center.
 */
public static int _targetx = 0;
public static int _targety = 0;
public static short _touchindex = 0;
public static int _lasttouchindex = 0;
/**
 * This alternates the wave spawn pattern between corners and edge midpoints on each wave.
 */
public static boolean _fliplayout = false;
/**
 * The slow-down can be used once per round. While this is true, touch release no longer shows the
 * hourglass.
 */
public static boolean _slowdownused = false;
/**
 * While _tempopulsing is true, each tick changes the timer interval. _pulsedown selects whether it
 * is rising or falling.
 */
public static boolean _tempopulsing = false;
public static boolean _pulsedown = false;
/**
 * The explosion can be used once per round. While this is true, touch release no longer shows the
 * explosion panel.
 */
public static boolean _explosionplayed = false;
/**
 * This counts explosion-timer ticks. The explosion ends after the 50th tick, and _gioca_click
 * resets the count.
 */
public static int _explosionticks = 0;
/**
 * This is a fixed pool of 1000 panel wrappers built in _globals. Only the first _quadrantcount are
 * on screen; each wave takes the next four.
 */
public anywheresoftware.b4a.objects.PanelWrapper[] _quadrants = null;
public anywheresoftware.b4a.objects.PanelWrapper _touchpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _auxpanel = null;
public anywheresoftware.b4a.objects.Timer _gametimer = null;
public anywheresoftware.b4a.objects.PanelWrapper _ball = null;
public anywheresoftware.b4a.objects.Timer _explosiontimer = null;
public anywheresoftware.b4a.objects.PanelWrapper _menupanel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _backgroundimage = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _titleimage = null;
/**
 * This is the number of ticks between waves. It starts at 200 and drops by 5 per wave, so at a 20
 * ms tick the first wave arrives after about 4 seconds.
 */
public static int _flipinterval = 0;
public static String _playername = "";
public anywheresoftware.b4a.agraham.dialogs.InputDialog _namedialog = null;
/**
 * This is the score threshold for mailing a record. It defaults to 60 and is replaced by the
 * number in the score board page title when that parses. A record equal to it is not sent.
 */
public static int _webrecordlimit = 0;
public anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;
public anywheresoftware.b4a.objects.ButtonWrapper _colorbutton = null;
public AdmobInterstitialsAds _interstitialads = null;
/**
 * Each tick adds 1 for every square inside _nearmissradius of the player. Every 50 such ticks add
 * one point to the score.
 */
public static int _nearmissbonus = 0;
/**
 * This is the best score so far. It is loaded from and saved to RecordData.DAT in the internal
 * directory.
 */
public static int _recordscore = 0;
public anywheresoftware.b4a.objects.MediaPlayerWrapper _music = null;
public anywheresoftware.b4a.objects.ButtonWrapper _sharebutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _playbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _highscoresbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _explosionpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _hourglasspanel = null;
/**
 * This is the current game-timer interval in ms. It is 20 normally and rises to 100 during the
 * slow-down.
 */
public static int _tempointerval = 0;
/**
 * This is 2.6% of screen height. It is the side of every square and of the player, and also the
 * overlap distance that ends a round.
 */
public static int _panelsize = 0;
/**
 * This is twice _panelsize. Squares closer than this on both axes count toward the near-miss
 * bonus.
 */
public static int _nearmissradius = 0;
/**
 * This is half the square size. It converts the player's left/top into its center for movement and
 * explosion tests.
 */
public static int _halfballsize = 0;
public anywheresoftware.b4a.phone.Phone _phone = null;
public anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public anywheresoftware.b4a.net.SMTPWrapper _mailer = null;
/**
 * This is stored as text and parsed every tick. It equals height/50/2.4 pixels per tick, so a 1920
 * px tall screen gives 16.
 */
public static String _ballspeed = "";
/**
 * This is a quarter of _ballspeed, so squares move at a quarter of the player's speed; a 1920 px
 * tall screen gives 4.
 */
public static String _quadrantspeed = "";
public anywheresoftware.b4a.objects.WebViewWrapper _scoreboardwebview = null;
/**
 * This runs on every creation after _globals and ignores FirstTime, so the whole screen is rebuilt
 * each time. Views are stacked in the order they are added. The menu panel is added after the
 * squares and player, so it covers them.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _posx = 0;
int _posy = 0;
mostCurrent._activity.setColor(Common.Colors.Black);
// Each menu item's event name becomes a lowercased click event handled by the matching
// _coloregiocatore..._click method below.
mostCurrent._activity.AddMenuItem("Player color: Green","ColoreGiocatoreVerde");
mostCurrent._activity.AddMenuItem("Player color: Blue","ColoreGiocatoreBlu");
mostCurrent._activity.AddMenuItem("Player color: White","ColoreGiocatoreBianco");
mostCurrent._activity.AddMenuItem("Player color: Yellow","ColoreGiocatoreGiallo");
mostCurrent._activity.AddMenuItem("Player color: Magenta","ColoreGiocatoreMagenta");
// This keeps the device awake without forcing a bright screen. The hold is released in
// _activity_pause and taken again in _activity_resume.
mostCurrent._wakestate.KeepAlive(processBA,Common.False);
mostCurrent._music.Initialize();
mostCurrent._music.SetVolume((float) (0.5),(float) (0.5));
// The soundtrack is only loaded here; _gioca_click starts it from the beginning and loops it.
mostCurrent._music.Load(Common.File.getDirAssets(),"Colonna_Sonora.mp3");
// The "mwadi" event prefix routes the ad callbacks to the _mwadi_ handlers. The ad is requested at
// once so it can be shown at game over.
mostCurrent._interstitialads.Initialize(mostCurrent.activityBA,"mwadi","ca-app-pub-0000000000000000/0000000000");
mostCurrent._interstitialads.LoadAd(mostCurrent.activityBA);
// The record is loaded before any game can end, so the first comparison uses the stored best.
_loadrecord();
mostCurrent._ball.Initialize(mostCurrent.activityBA,"QuadrettoGiocatore");
mostCurrent._ball.setColor(Common.Colors.Green);
mostCurrent._touchpanel.Initialize(mostCurrent.activityBA,"PannelloTattile");
// The full-screen touch layer stays disabled until _gioca_click. Its touches drive
// _pannellotattile_touch.
mostCurrent._touchpanel.setEnabled(Common.False);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._touchpanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._hourglasspanel.Initialize(mostCurrent.activityBA,"RallentaTempo");
mostCurrent._hourglasspanel.setVisible(Common.False);
mostCurrent._hourglasspanel.SetBackgroundImage((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"Clessidra.png").getObject()));
// The hourglass is 128 dip square, centered horizontally, with its bottom edge at mid-height. At
// 1080 px width and density 2, its left edge is 540 - 128 = 412.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._hourglasspanel.getObject()),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-Common.DipToCurrent((int) (64))),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-Common.DipToCurrent((int) (128))),Common.DipToCurrent((int) (128)),Common.DipToCurrent((int) (128)));
mostCurrent._explosionpanel.Initialize(mostCurrent.activityBA,"Esplosione");
mostCurrent._explosionpanel.setVisible(Common.False);
mostCurrent._explosionpanel.SetBackgroundImage((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"Esplosione.png").getObject()));
// The explosion panel has the same size and horizontal position, but its top sits at mid-height,
// directly below the hourglass.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._explosionpanel.getObject()),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-Common.DipToCurrent((int) (64))),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)),Common.DipToCurrent((int) (128)),Common.DipToCurrent((int) (128)));
// The explosion timer ticks every 20 ms. It is enabled only from _esplosione_touch.
mostCurrent._explosiontimer.Initialize(processBA,"TimerEsplosione",(long) (20));
mostCurrent._playbutton.Initialize(mostCurrent.activityBA,"Gioca");
// An alpha of 127 makes the menu buttons half-transparent white over the background image.
mostCurrent._playbutton.setColor(Common.Colors.ARGB((int) (127),(int) (255),(int) (255),(int) (255)));
mostCurrent._playbutton.setText("Start game");
mostCurrent._sharebutton.Initialize(mostCurrent.activityBA,"CondividiRecord");
mostCurrent._sharebutton.setColor(Common.Colors.ARGB((int) (127),(int) (255),(int) (255),(int) (255)));
mostCurrent._sharebutton.setText("Share your record");
mostCurrent._highscoresbutton.Initialize(mostCurrent.activityBA,"MostraClassifica");
mostCurrent._highscoresbutton.setColor(Common.Colors.ARGB((int) (127),(int) (255),(int) (255),(int) (255)));
mostCurrent._highscoresbutton.setText("Show HighScores");
mostCurrent._colorbutton.Initialize(mostCurrent.activityBA,"ScegliColore");
mostCurrent._colorbutton.setColor(Common.Colors.ARGB((int) (127),(int) (255),(int) (255),(int) (255)));
mostCurrent._colorbutton.setText("");
mostCurrent._scoreboardwebview.Initialize(mostCurrent.activityBA,"WebView1");
mostCurrent._scoreboardwebview.setVisible(Common.False);
mostCurrent._scoreboardwebview.setZoomEnabled(Common.False);
// clearCache(true) is called on the underlying WebView through reflection, so the score board is
// fetched fresh rather than from the cache.
mostCurrent._reflection.Target = (Object)(mostCurrent._scoreboardwebview.getObject());
mostCurrent._reflection.RunMethod2("clearCache","True","java.lang.boolean");
// Loading the page also triggers _webview1_pagefinished, which refreshes _webrecordlimit from the
// page title.
mostCurrent._scoreboardwebview.LoadUrl("http://scoreboard.example/ScoreBoard.htm");
// The whole pool is re-initialized with new random colors before the first four squares are
// placed.
_randomizequadrants();
// The random range keeps a square fully on screen. With a width of 1080 and a square of 49, x
// falls in 0..1030.
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
// The squares and the player stay hidden behind the menu until Play reveals them with an
// animation.
mostCurrent._quadrants[(int) (0)].setVisible(Common.False);
mostCurrent._quadrants[(int) (1)].setVisible(Common.False);
mostCurrent._quadrants[(int) (2)].setVisible(Common.False);
mostCurrent._quadrants[(int) (3)].setVisible(Common.False);
mostCurrent._ball.setVisible(Common.False);
// keep the starting squares out of the central band around the player
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
// Only x is tested, and y is redrawn along with it without any test. On a 1000 px wide screen, x =
// 400 forces a redraw, while x = 200 or 800 is kept.
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (0)].getObject()),_posx,_posy,_panelsize,_panelsize);
// Squares 1 to 3 repeat the same draw-and-retry placement, each drawn independently, so two may
// overlap.
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (1)].getObject()),_posx,_posy,_panelsize,_panelsize);
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (2)].getObject()),_posx,_posy,_panelsize,_panelsize);
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (3)].getObject()),_posx,_posy,_panelsize,_panelsize);
// The player starts centered. _halfballsize offsets its left/top so its center sits at the screen
// midpoint.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._ball.getObject()),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-_halfballsize),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-_halfballsize),_panelsize,_panelsize);
mostCurrent._backgroundimage.Initialize(mostCurrent.activityBA,"");
mostCurrent._backgroundimage.setBitmap((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"Sfondo_Menu.jpg").getObject()));
mostCurrent._backgroundimage.setGravity(Common.Gravity.FILL);
mostCurrent._titleimage.Initialize(mostCurrent.activityBA,"TitoloMenu");
mostCurrent._titleimage.setBitmap((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"Titolo.png").getObject()));
mostCurrent._titleimage.setGravity(Common.Gravity.FILL);
mostCurrent._menupanel.Initialize(mostCurrent.activityBA,"MenuPrincipale");
mostCurrent._menupanel.setColor(Common.Colors.Black);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menupanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The background is a square as wide as the screen, centered vertically. On a 1080 x 1920 screen
// its top is 960 - 540 = 420.
mostCurrent._menupanel.AddView((android.view.View)(mostCurrent._backgroundimage.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
// The title's height is a fixed fraction of the screen width, so it keeps its proportions on any
// screen.
mostCurrent._menupanel.AddView((android.view.View)(mostCurrent._titleimage.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerXToCurrent((float) (12.593),mostCurrent.activityBA));
mostCurrent._menupanel.AddView((android.view.View)(mostCurrent._playbutton.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (20),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._menupanel.AddView((android.view.View)(mostCurrent._sharebutton.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (50),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._menupanel.AddView((android.view.View)(mostCurrent._highscoresbutton.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (90),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// The score board view overlaps the play and share buttons. It stays hidden until the high-scores
// button toggles it.
mostCurrent._menupanel.AddView((android.view.View)(mostCurrent._scoreboardwebview.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (90),mostCurrent.activityBA));
// The "InviaPunteggio" event prefix routes the send result to _inviapunteggio_messagesent.
// STARTTLS is switched on just below.
mostCurrent._mailer.Initialize("smtp.gmail.com",(int) (587),"record@mail.example","SMTP_PASSWORD","InviaPunteggio");
mostCurrent._mailer.setStartTLSMode(Common.True);
// The game timer ticks every 20 ms. It is enabled only by a touch-down on the touch panel.
mostCurrent._gametimer.Initialize(processBA,"Timer1",(long) (20));
return "";
}
/**
 * Both timers stop and the music pauses. Nothing restarts them on resume, where the menu panel is
 * brought to the front.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._gametimer.setEnabled(Common.False);
mostCurrent._explosiontimer.setEnabled(Common.False);
mostCurrent._music.Pause();
mostCurrent._wakestate.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._wakestate.KeepAlive(processBA,Common.False);
mostCurrent._menupanel.setVisible(Common.True);
mostCurrent._menupanel.BringToFront();
// A new interstitial is requested on every resume, so one can be loaded by the time a round ends.
mostCurrent._interstitialads.Initialize(mostCurrent.activityBA,"mwadi","ca-app-pub-0000000000000000/1111111111");
mostCurrent._interstitialads.LoadAd(mostCurrent.activityBA);
return "";
}
/**
 * A non-numeric file shows an error and resets the record to 0. A missing file is created holding
 * the current record. The text is parsed as a double and truncated, so "12.0" gives 12.
 */
public static String  _loadrecord() throws Exception{
String _tempdata = "";
if ((Common.File.Exists(Common.File.getDirInternal(),"RecordData.DAT"))) { 
_tempdata = Common.File.ReadString(Common.File.getDirInternal(),"RecordData.DAT");
if ((Common.IsNumber(_tempdata))) { 
_recordscore = (int) (Double.parseDouble(_tempdata));
 }else {
Common.Msgbox("Unable to load RecordData.DAT","Error",mostCurrent.activityBA);
_recordscore = (int) (0);
 };
 }else {
_saverecord();
 };
return "";
}
/**
 * The color menu items only change the player's color. The enemy colors come from
 * _randomizequadrants.
 */
public static String  _coloregiocatorebianco_click() throws Exception{
mostCurrent._ball.setColor(Common.Colors.White);
return "";
}
public static String  _coloregiocatoreblu_click() throws Exception{
mostCurrent._ball.setColor(Common.Colors.Blue);
return "";
}
public static String  _coloregiocatoregiallo_click() throws Exception{
mostCurrent._ball.setColor(Common.Colors.Yellow);
return "";
}
public static String  _coloregiocatoremagenta_click() throws Exception{
mostCurrent._ball.setColor(Common.Colors.Magenta);
return "";
}
public static String  _coloregiocatoreverde_click() throws Exception{
mostCurrent._ball.setColor(Common.Colors.Green);
return "";
}
/**
 * The name dialog blocks until it is dismissed. The toast appears on OK even when nothing is sent:
 * with a record of 60 and a limit of 60, no mail goes out.
 */
public static String  _condividirecord_click() throws Exception{
mostCurrent._namedialog.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
mostCurrent._namedialog.Show("Insert your name","Insert your name","OK","","",mostCurrent.activityBA,(Bitmap) Common.Null);
if ((mostCurrent._namedialog.getResponse()==Common.DialogResponse.POSITIVE)) { 
_playername = mostCurrent._namedialog.getInput();
Common.ToastMessageShow("Sending record...",Common.True);
if ((_recordscore>_webrecordlimit)) { 
_sendrecordemail();
 };
 };
return "";
}
/**
 * This is a one-shot power-up. It plays a new sound player, marks the explosion as used, hides the
 * panel, and disables touch while _timeresplosione_tick pushes the squares away.
 */
public static String  _esplosione_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
if ((_action==mostCurrent._activity.TOUCH_ACTION_DOWN)) { 
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_player.Initialize();
_player.Load(Common.File.getDirAssets(),"Suono_Esplosione.wav");
_player.Play();
_explosionplayed = Common.True;
mostCurrent._explosionpanel.setVisible(Common.False);
mostCurrent._touchpanel.setEnabled(Common.False);
mostCurrent._explosiontimer.setEnabled(Common.True);
 };
return "";
}
/**
 * This resets every per-round value to the same defaults _globals sets. _randomizequadrants
 * detaches all squares from earlier waves before the first four are placed again.
 */
public static String  _gioca_click() throws Exception{
int _posx = 0;
int _posy = 0;
mostCurrent._menupanel.SetVisibleAnimated((int) (500),Common.False);
mostCurrent._quadrants[(int) (0)].SetVisibleAnimated((int) (500),Common.True);
mostCurrent._quadrants[(int) (1)].SetVisibleAnimated((int) (500),Common.True);
mostCurrent._quadrants[(int) (2)].SetVisibleAnimated((int) (500),Common.True);
mostCurrent._quadrants[(int) (3)].SetVisibleAnimated((int) (500),Common.True);
mostCurrent._ball.SetVisibleAnimated((int) (500),Common.True);
// The volume is restored because the slow-down lowers it.
mostCurrent._music.SetVolume((float) (0.5),(float) (0.5));
_quadrantcount = (int) (4);
_loopindex = (int) (0);
_tickcounter = (int) (0);
_flipinterval = (int) (200);
_targetx = (int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
_targety = (int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
_touchindex = (short) (0);
_lasttouchindex = (int) (0);
_fliplayout = Common.True;
_slowdownused = Common.False;
_tempopulsing = Common.False;
_pulsedown = Common.False;
_explosionplayed = Common.False;
_explosionticks = (int) (0);
_tempointerval = (int) (20);
// The timer interval goes back to 20 ms in case the last round ended during a slow-down.
mostCurrent._gametimer.setInterval(_tempointerval);
_nearmissbonus = (int) (0);
mostCurrent._music.setPosition((int) (0));
_randomizequadrants();
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (0)].getObject()),_posx,_posy,_panelsize,_panelsize);
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (1)].getObject()),_posx,_posy,_panelsize,_panelsize);
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (2)].getObject()),_posx,_posy,_panelsize,_panelsize);
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
while ((((_posx)>Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) && ((_posx)<Common.PerXToCurrent((float) (75),mostCurrent.activityBA)))) {
_posx = (int) (Common.Rnd((int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
_posy = (int) (Common.Rnd((int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_panelsize)));
 }
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[(int) (3)].getObject()),_posx,_posy,_panelsize,_panelsize);
// The player view is already attached, so it is re-centered with SetLayout instead of being added
// again.
mostCurrent._ball.SetLayout((int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-_halfballsize),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-_halfballsize),_panelsize,_panelsize);
mostCurrent._music.Play();
mostCurrent._music.setLooping(Common.True);
// Input is enabled, but the game timer stays off until the first touch-down.
mostCurrent._touchpanel.setEnabled(Common.True);
return "";
}
/**
 * This runs on every creation through initializeGlobals, so each activity gets fresh wrappers. The
 * sizes are recomputed from the new BA's screen. On a 1920 px tall screen, _panelsize is about 49
 * and _nearmissradius about 99.
 */
public static String  _globals() throws Exception{
// The pool is fixed at 1000 entries, and each wave uses indexes _quadrantcount through
// _quadrantcount + 3.
mostCurrent._quadrants = new anywheresoftware.b4a.objects.PanelWrapper[(int) (1000)];
{
int i;
for (i = 0;i < mostCurrent._quadrants.length;i++) {
mostCurrent._quadrants[i] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
_quadrantcount = (int) (4);
_loopindex = (int) (0);
_tickcounter = (int) (0);
mostCurrent._touchpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._auxpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_targetx = (int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
_targety = (int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._gametimer = new anywheresoftware.b4a.objects.Timer();
_touchindex = (short) (0);
_lasttouchindex = (int) (0);
_fliplayout = Common.True;
mostCurrent._ball = new anywheresoftware.b4a.objects.PanelWrapper();
_slowdownused = Common.False;
_tempopulsing = Common.False;
_pulsedown = Common.False;
_explosionplayed = Common.False;
mostCurrent._explosiontimer = new anywheresoftware.b4a.objects.Timer();
_explosionticks = (int) (0);
mostCurrent._menupanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._backgroundimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._titleimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
_flipinterval = (int) (200);
_playername = "";
mostCurrent._namedialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_webrecordlimit = (int) (60);
mostCurrent._reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._colorbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._interstitialads = new AdmobInterstitialsAds();
_nearmissbonus = (int) (0);
_recordscore = (int) (0);
mostCurrent._music = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
mostCurrent._sharebutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._playbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._highscoresbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._explosionpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._hourglasspanel = new anywheresoftware.b4a.objects.PanelWrapper();
_tempointerval = (int) (20);
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
mostCurrent._mailer = new anywheresoftware.b4a.net.SMTPWrapper();
_panelsize = (int) (Common.PerYToCurrent((float) (2.6),mostCurrent.activityBA));
_nearmissradius = (int) (Common.PerYToCurrent((float) (5.2),mostCurrent.activityBA));
_halfballsize = (int) (Common.PerYToCurrent((float) (1.3),mostCurrent.activityBA));
_ballspeed = BA.NumberToString(Common.PerYToCurrent((float) (100),mostCurrent.activityBA)/(double)50/ 2.4);
_quadrantspeed = BA.NumberToString(Common.PerYToCurrent((float) (100),mostCurrent.activityBA)/(double)50/ 2.4 / 4);
mostCurrent._scoreboardwebview = new anywheresoftware.b4a.objects.WebViewWrapper();
return "";
}
/**
 * This visits all 1000 pool entries. It detaches any entry already initialized from its parent,
 * re-initializes it with the "ArrayQuadretti" event name, and colors it red-dominant, with red in
 * 200..255 and green and blue in 0..63.
 */
public static String  _randomizequadrants() throws Exception{
int _index = 0;
{
final int step = 1;
final int limit = (int) (mostCurrent._quadrants.length-1);
_index = (int) (0) ;
for (;_index <= limit ;_index = _index + step ) {
if (mostCurrent._quadrants[_index].IsInitialized()) { 
mostCurrent._quadrants[_index].RemoveView();
 };
mostCurrent._quadrants[_index].Initialize(mostCurrent.activityBA,"ArrayQuadretti");
mostCurrent._quadrants[_index].setColor(Common.Colors.RGB(Common.Rnd((int) (200),(int) (256)),Common.Rnd((int) (0),(int) (64)),Common.Rnd((int) (0),(int) (64))));
 }
};
return "";
}
/**
 * The body is the player name and the record on two lines. The send result arrives later as the
 * MessageSent event for the "InviaPunteggio" prefix.
 */
public static String  _sendrecordemail() throws Exception{
mostCurrent._mailer.getTo().Add("record@mail.example");
mostCurrent._mailer.setSubject("Nuovo Record inviato");
mostCurrent._mailer.setBody(_playername+"\n"+BA.NumberToString(_recordscore));
mostCurrent._mailer.Sender = "record@mail.example";
mostCurrent._mailer.Send(processBA);
return "";
}
public static String  _saverecord() throws Exception{
// This overwrites the file with the record as text, which _loadrecord reads back.
Common.File.WriteString(Common.File.getDirInternal(),"RecordData.DAT",BA.NumberToString(_recordscore));
return "";
}
public static String  _inviapunteggio_messagesent(boolean _success) throws Exception{
// Only a failed send is reported; success shows nothing beyond the earlier "Sending record..."
// toast.
if (Common.Not(_success)) { 
Common.ToastMessageShow("Sending failure, try later",Common.True);
 };
return "";
}
public static String  _mostraclassifica_click() throws Exception{
mostCurrent._reflection.RunMethod2("clearCache","True","java.lang.boolean");
// The button text is the toggle state, so the label compared here must match the label set in
// _activity_create. Each opening clears the cache and reloads the page, which also refreshes
// _webrecordlimit.
if ((mostCurrent._highscoresbutton.getText().equals("Show HighScores"))) { 
Common.ToastMessageShow("Your record is: "+BA.NumberToString(_recordscore)+" points",Common.True);
mostCurrent._highscoresbutton.setText("Close HighScores");
mostCurrent._scoreboardwebview.SetVisibleAnimated((int) (500),Common.True);
mostCurrent._scoreboardwebview.LoadUrl("http://scoreboard.example/ScoreBoard.htm");
 }else {
mostCurrent._highscoresbutton.setText("Show HighScores");
mostCurrent._scoreboardwebview.SetVisibleAnimated((int) (500),Common.False);
 };
return "";
}
/**
 * The ad callbacks do nothing except log a load failure. A failed ad is simply not shown at game
 * over.
 */
public static String  _mwadi_adclosed() throws Exception{
return "";
}
public static String  _mwadi_adfailedtoload(String _error) throws Exception{
Common.Log("Failed to load ad: "+_error);
return "";
}
public static String  _mwadi_adloaded() throws Exception{
return "";
}
public static String  _mwadi_adopened() throws Exception{
return "";
}
/**
 * Releasing the finger pauses the game and offers whichever power-ups are unused. Touching down
 * hides them and resumes. Every action, moves included, updates the target. The power-up panels
 * are brought to the front so they receive touches while shown.
 */
public static String  _pannellotattile_touch(int _action,float _x,float _y) throws Exception{
if ((_action==mostCurrent._activity.TOUCH_ACTION_UP)) { 
mostCurrent._gametimer.setEnabled(Common.False);
if (Common.Not(_slowdownused)) { 
mostCurrent._hourglasspanel.BringToFront();
mostCurrent._hourglasspanel.setVisible(Common.True);
 };
if (Common.Not(_explosionplayed)) { 
mostCurrent._explosionpanel.BringToFront();
mostCurrent._explosionpanel.setVisible(Common.True);
 };
 };
if ((_action==mostCurrent._activity.TOUCH_ACTION_DOWN)) { 
mostCurrent._hourglasspanel.setVisible(Common.False);
mostCurrent._explosionpanel.setVisible(Common.False);
mostCurrent._gametimer.setEnabled(Common.True);
 };
_targetx = (int) (_x);
_targety = (int) (_y);
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * This starts the interval pulse in _timer1_tick and marks the slow-down as used, so touch release
 * no longer shows the hourglass this round.
 */
public static String  _rallentatempo_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
if ((_action==mostCurrent._activity.TOUCH_ACTION_DOWN)) { 
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_player.Initialize();
_player.Load(Common.File.getDirAssets(),"Suono_Clessidra.wav");
_player.Play();
_tempopulsing = Common.True;
_slowdownused = Common.True;
mostCurrent._hourglasspanel.setVisible(Common.False);
 };
return "";
}
/**
 * This runs every _tempointerval ms while a round is active. Each tick applies the slow-down
 * pulse, moves the player, moves and tests every square, then adds a wave when due.
 */
public static String  _timer1_tick() throws Exception{
int _dx = 0;
int _dy = 0;
double _distance = 0;
float _increment = 0f;
int _dx2 = 0;
int _dy2 = 0;
double _distance2 = 0;
float _increment2 = 0f;
// slow-down power-up: the tick interval rises to 100 and falls back to 20
if ((_tempopulsing)) { 
if (Common.Not(_pulsedown)) { 
_tempointerval = (int) (_tempointerval+1);
 }else {
_tempointerval = (int) (_tempointerval-1);
 };
// The checks come after the step. Reaching 100 reverses the direction, and returning to 20 ends
// the pulse. The 20 test cannot fire on the first tick, because the interval is already 21 by
// then.
if ((_tempointerval==100)) { 
_pulsedown = Common.True;
 };
if ((_tempointerval==20)) { 
_pulsedown = Common.False;
_tempopulsing = Common.False;
 };
mostCurrent._gametimer.setInterval(_tempointerval);
// The volume follows the interval: (120 - 20)/200 = 0.5 normally, falling to 0.1 at an interval of
// 100.
mostCurrent._music.SetVolume((float) ((120-_tempointerval)/(double)200),(float) ((120-_tempointerval)/(double)200));
 };
// move the player towards the touch point
_dx = (int) (Common.Abs(mostCurrent._ball.getLeft()+_halfballsize-_targetx));
_dy = (int) (Common.Abs(mostCurrent._ball.getTop()+_halfballsize-_targety));
_distance = (float) (Common.Sqrt(_dx*_dx+_dy*_dy));
// Dividing each axis gap by distance/_ballspeed moves the player _ballspeed pixels along the
// straight line, truncated to whole pixels. With a speed of 16 and gaps of 30 and 40, the distance
// is 50 and the move is 9 and 12 px. A zero distance skips the move and avoids dividing by zero.
_increment = (float) (_distance/(double)(Double.parseDouble(_ballspeed)));
if ((_increment!=0)) { 
if ((mostCurrent._ball.getLeft()+_halfballsize<_targetx)) { 
mostCurrent._ball.setLeft((int) (mostCurrent._ball.getLeft()+_dx/(double)_increment));
 }else {
mostCurrent._ball.setLeft((int) (mostCurrent._ball.getLeft()-_dx/(double)_increment));
 };
if ((mostCurrent._ball.getTop()+_halfballsize<_targety)) { 
mostCurrent._ball.setTop((int) (mostCurrent._ball.getTop()+_dy/(double)_increment));
 }else {
mostCurrent._ball.setTop((int) (mostCurrent._ball.getTop()-_dy/(double)_increment));
 };
 };
// move every enemy square towards the player, by at least one pixel per axis
{
final int step = 1;
final int limit = (int) (_quadrantcount-1);
_loopindex = (int) (0) ;
for (;_loopindex <= limit ;_loopindex = _loopindex + step ) {
// Squares chase the player's top-left corner rather than its center. Their step is _quadrantspeed
// along the line between the two.
_dx2 = (int) (Common.Abs(mostCurrent._quadrants[_loopindex].getLeft()-mostCurrent._ball.getLeft()));
_dy2 = (int) (Common.Abs(mostCurrent._quadrants[_loopindex].getTop()-mostCurrent._ball.getTop()));
_distance2 = (float) (Common.Sqrt(_dx2*_dx2+_dy2*_dy2));
_increment2 = (float) (_distance2/(double)(Double.parseDouble(_quadrantspeed)));
if ((_increment2!=0)) { 
// When an axis step would truncate below one pixel, a 1 px step is taken instead. With a speed of
// 4 and gaps of 1 and 100, the x step of 0.04 becomes 1 px.
if (((_dx2/(double)_increment2)<1)) { 
if ((mostCurrent._quadrants[_loopindex].getLeft()<mostCurrent._ball.getLeft())) { 
mostCurrent._quadrants[_loopindex].setLeft(mostCurrent._quadrants[_loopindex].getLeft()+1);
 }else {
mostCurrent._quadrants[_loopindex].setLeft(mostCurrent._quadrants[_loopindex].getLeft()-1);
 };
 }else {
if ((mostCurrent._quadrants[_loopindex].getLeft()<mostCurrent._ball.getLeft())) { 
mostCurrent._quadrants[_loopindex].setLeft((int) (mostCurrent._quadrants[_loopindex].getLeft()+_dx2/(double)_increment2));
 }else {
mostCurrent._quadrants[_loopindex].setLeft((int) (mostCurrent._quadrants[_loopindex].getLeft()-_dx2/(double)_increment2));
 };
 };
if (((_dy2/(double)_increment2)<1)) { 
if ((mostCurrent._quadrants[_loopindex].getTop()<mostCurrent._ball.getTop())) { 
mostCurrent._quadrants[_loopindex].setTop(mostCurrent._quadrants[_loopindex].getTop()+1);
 }else {
mostCurrent._quadrants[_loopindex].setTop(mostCurrent._quadrants[_loopindex].getTop()-1);
 };
 }else {
if ((mostCurrent._quadrants[_loopindex].getTop()<mostCurrent._ball.getTop())) { 
mostCurrent._quadrants[_loopindex].setTop((int) (mostCurrent._quadrants[_loopindex].getTop()+_dy2/(double)_increment2));
 }else {
mostCurrent._quadrants[_loopindex].setTop((int) (mostCurrent._quadrants[_loopindex].getTop()-_dy2/(double)_increment2));
 };
 };
 };
// The near-miss counter grows every tick that a square stays close. Lingering beside one square
// for 50 ticks, about 1 second at 20 ms, earns one point.
if (((Common.Abs(mostCurrent._quadrants[_loopindex].getLeft()-mostCurrent._ball.getLeft())<_nearmissradius) && (Common.Abs(mostCurrent._quadrants[_loopindex].getTop()-mostCurrent._ball.getTop())<_nearmissradius))) { 
_nearmissbonus = (int) (_nearmissbonus+1);
 };
// Contact means the two squares overlap on both axes, with each gap less than one square side.
if (((Common.Abs(mostCurrent._quadrants[_loopindex].getLeft()-mostCurrent._ball.getLeft())<_panelsize) && (Common.Abs(mostCurrent._quadrants[_loopindex].getTop()-mostCurrent._ball.getTop())<_panelsize))) { 
mostCurrent._gametimer.setEnabled(Common.False);
// Setting 5000 puts the counter past the limit, so the square loop ends after this iteration.
_loopindex = (int) (5000);
mostCurrent._touchpanel.setEnabled(Common.False);
mostCurrent._music.Pause();
Common.Msgbox("Game over","Game over",mostCurrent.activityBA);
// The score is the square count plus the bonus over 50, rounded. For 12 squares and a bonus of
// 130, 12 + 2.6 = 14.6 rounds to 15. A score equal to the record does not replace it.
if ((Common.Round2((_quadrantcount+_nearmissbonus/(double)50),(int) (0))<=_recordscore)) { 
Common.Msgbox("You scored: "+BA.NumberToString(Common.Round2((_quadrantcount+_nearmissbonus/(double)50),(int) (0)))+" points","Score",mostCurrent.activityBA);
 }else {
Common.Msgbox("RECORD","RECORD",mostCurrent.activityBA);
Common.Msgbox("You scored: "+BA.NumberToString(Common.Round2((_quadrantcount+_nearmissbonus/(double)50),(int) (0)))+" points","Score",mostCurrent.activityBA);
_recordscore = (int) (Common.Round2((_quadrantcount+_nearmissbonus/(double)50),(int) (0)));
_saverecord();
 };
// Re-randomizing the pool removes every square from the screen before the menu is shown again.
_randomizequadrants();
mostCurrent._ball.setVisible(Common.False);
mostCurrent._menupanel.BringToFront();
mostCurrent._menupanel.SetVisibleAnimated((int) (500),Common.True);
// status 2: the interstitial is loaded and can be shown
if ((mostCurrent._interstitialads.Status==2)) { 
mostCurrent._interstitialads.Show(mostCurrent.activityBA);
 };
 };
 }
};
// every flipInterval ticks four new squares enter from the corners or the edge midpoints
if ((_tickcounter>=_flipinterval)) { 
_tickcounter = (int) (0);
if ((_fliplayout)) { 
// The four new squares come from pool indexes just past the current count. Squares placed at 100%
// start at or beyond the right or bottom edge and move inward.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount].getObject()),(int) (0),(int) (0),_panelsize,_panelsize);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount+1].getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)),(int) (0),_panelsize,_panelsize);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount+2].getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)),_panelsize,_panelsize);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount+3].getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)),_panelsize,_panelsize);
_fliplayout = Common.False;
 }else {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount].getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)),_panelsize,_panelsize);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount+1].getObject()),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)),_panelsize,_panelsize);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount+2].getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)),_panelsize,_panelsize);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._quadrants[_quadrantcount+3].getObject()),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (0),_panelsize,_panelsize);
_fliplayout = Common.True;
 };
// Waves come faster each time: the interval goes 200, 195, 190, and so on, ticks apart. Adding 4
// to the count brings the new squares into the loop on the next tick.
_flipinterval = (int) (_flipinterval- 5);
_quadrantcount = (int) (_quadrantcount+4);
 };
_tickcounter = (int) (_tickcounter+1);
return "";
}
/**
 * This runs every 20 ms for 50 ticks, about 1 second. Each tick pushes every square 1% of the
 * screen away from the player's center, choosing one axis at random.
 */
public static String  _timeresplosione_tick() throws Exception{
int _index = 0;
// push every square one step away from the player, at random horizontally or vertically
{
final int step = 1;
final int limit = (int) (_quadrantcount-1);
_index = (int) (0) ;
for (;_index <= limit ;_index = _index + step ) {
// A square's top-left is compared with the player's center to pick its quarter of the screen.
// Rnd(0, 2) returns 0 or 1, so the horizontal push and the vertical push are equally likely.
if ((mostCurrent._quadrants[_index].getTop()>mostCurrent._ball.getTop()+_halfballsize)) { 
if ((mostCurrent._quadrants[_index].getLeft()<mostCurrent._ball.getLeft()+_halfballsize)) { 
if ((Common.Rnd((int) (0),(int) (2))==0)) { 
mostCurrent._quadrants[_index].setLeft((int) (mostCurrent._quadrants[_index].getLeft()-Common.PerXToCurrent((float) (1),mostCurrent.activityBA)));
 }else {
mostCurrent._quadrants[_index].setTop((int) (mostCurrent._quadrants[_index].getTop()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 };
 }else {
if ((Common.Rnd((int) (0),(int) (2))==0)) { 
mostCurrent._quadrants[_index].setLeft((int) (mostCurrent._quadrants[_index].getLeft()+Common.PerXToCurrent((float) (1),mostCurrent.activityBA)));
 }else {
mostCurrent._quadrants[_index].setTop((int) (mostCurrent._quadrants[_index].getTop()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 };
 };
 }else {
if ((mostCurrent._quadrants[_index].getLeft()<mostCurrent._ball.getLeft()+_halfballsize)) { 
if ((Common.Rnd((int) (0),(int) (2))==0)) { 
mostCurrent._quadrants[_index].setLeft((int) (mostCurrent._quadrants[_index].getLeft()-Common.PerXToCurrent((float) (1),mostCurrent.activityBA)));
 }else {
mostCurrent._quadrants[_index].setTop((int) (mostCurrent._quadrants[_index].getTop()-Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 };
 }else {
if ((Common.Rnd((int) (0),(int) (2))==0)) { 
mostCurrent._quadrants[_index].setLeft((int) (mostCurrent._quadrants[_index].getLeft()+Common.PerXToCurrent((float) (1),mostCurrent.activityBA)));
 }else {
mostCurrent._quadrants[_index].setTop((int) (mostCurrent._quadrants[_index].getTop()-Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 };
 };
 };
 }
};
_explosionticks = (int) (_explosionticks+1);
// After the 50th tick, the timer stops and touch is enabled again. The game timer stays off until
// the next touch-down, because the release that showed the explosion turned it off.
if ((_explosionticks>49)) { 
mostCurrent._explosiontimer.setEnabled(Common.False);
mostCurrent._touchpanel.setEnabled(Common.True);
 };
return "";
}
public static String  _webview1_pagefinished(String _url) throws Exception{
xtender _xtnd = null;
_xtnd = new xtender();
// the score board page title holds the minimum score worth sending
try { 
// The page title must be a number; "75" gives 75, and "75.9" truncates to 75. A title that fails
// to parse is recorded as the last exception, and the limit falls back to 60.
_webrecordlimit = (int) (Double.parseDouble(_xtnd.getTitle((android.webkit.WebView)(mostCurrent._scoreboardwebview.getObject()))));
 } 
       catch (Exception e) {
			processBA.setLastException(e); 
_webrecordlimit = (int) (60);
 };
return "";
}
}
