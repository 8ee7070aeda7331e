/*
 * Runs a contest of four carnival games on one MIDP canvas. paint both advances and draws a frame,
 * while the key handlers only change the fields the next paint reads. screenState picks the screen
 * (play, help, loading, intro, end of attempt, final scorecard) and level picks the game, while
 * subState, stage, roundPhase and actionState step through each game's phases. The games are a
 * shooting gallery with two crossing targets, a six-hole whack game, a timed meter-and-tapping
 * push contest, and a strength tester whose swing scrolls a marker up a scale. Each level gives
 * three attempts; the end-of-attempt screen keeps the best roundTotal in levelScores, and after
 * level 4 the sum is shown. Images and MIDI players are loaded when a screen needs them and
 * released, followed by System.gc, when it ends.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * All game state lives in fields of this one canvas, and many fields mean different things per
 * level: playerX is a cursor x in level 1, a patrolling hand x in level 2, an arrow slot 0..4 in
 * level 3 and a bouncing target x in level 4. resetLevel must therefore set every field a level
 * reads before that level's first playing frame.
 */
final class GameCanvas extends Canvas {
	/**
	 * Owner of this canvas. Its width, height, font, display, clock, soundState and canvas members
	 * are read here, and every MIDI start call is guarded so that it runs only when soundState is
	 * 0.
	 */
	private Carnival game;
	private int screenWidth, screenHeight;

	//運行變數
	int totalScore;
	/**
	 * Counts paints while a round is timed, and timeLeft drops each time it reaches a multiple of
	 * 10. It wraps to 0 after 1,000,000 so it stays in int range. Level 3 also uses it to blink
	 * the "Press '0'" prompt and level 4 uses it to drain the charge every third paint, so those
	 * effects share this counter with the countdown.
	 */
	private int frameTick;
	/**
	 * Current game, 1 to 4. It selects the branch in paint and in the key handlers, and level - 1
	 * indexes levelScores and game.canvas.gameNames, so a value outside 1..4 would fail there.
	 */
	int level;
	/**
	 * Top-level screen. 0 is a running game, 1 the final scorecard, 2 the help text, 21 the end of
	 * an attempt, 22 reloading menu images and 23 the falling-sprite intro. 133 and 134 hand
	 * control back to game.canvas, 220 sets up an attempt and 222 shows a loading line. Several
	 * values last for one paint only and then hand on to the next.
	 */
	int screenState;
	/**
	 * Countdown drawn by drawTime. resetLevel sets 60 for levels 1 and 2 and 90 for level 3, and
	 * it falls by one every 10 playing paints. In level 3, the value left at a win becomes the
	 * attempt score.
	 */
	private int timeLeft;
	/**
	 * Loading step inside a running game. Level 1 uses 0 to 2 for its booth build-up and 3 for
	 * play; levels 2 to 4 use 0 to slide the header and load, and 1 for play. The pause, quit and
	 * play keys check it so they act only during play.
	 */
	private int stage;
	/**
	 * Step inside screenState 0: 0 builds the intro sprites and jumps to screenState 23, 10 shows
	 * the hold screen until key 5, and 1 is the game itself. resetLevel sets it back to 0.
	 */
	private int subState;
	/**
	 * Shots or strikes left in levels 1 and 2, 50 per attempt. The round ends when it reaches 0,
	 * and the fire keys are refused from then on.
	 */
	private int shotsLeft;
	/**
	 * Points in the current attempt: 10 per hit in levels 1 and 2. In level 4 it is the height the
	 * marker climbs to, which is also the end value for scrollY.
	 */
	private int score;
	/**
	 * Result of one attempt, compared with levelScores at screenState 21. It is the score weighted
	 * by accuracy in levels 1 and 2, the seconds left on a win in level 3, and the scaled height
	 * capped at 170 in level 4.
	 */
	private int roundTotal;
	/**
	 * Best roundTotal per level, indexed by level - 1. Only a strictly higher total replaces an
	 * entry, and the four entries are summed into totalScore after level 4.
	 */
	int levelScores[] = new int[4];
	/**
	 * Whole-number percent of shots that scored, computed as (score / 10) * 100 / shotsFired; this
	 * relies on every hit being worth 10 points.
	 */
	private int accuracy;
	/**
	 * Flap frame shared by both level 1 targets. Each flying target draws it and then adds one,
	 * and 4 wraps back to 1, so frames 1 to 3 are used while frame 0 is kept for the still pose.
	 */
	private int frame;
	/**
	 * One flag per level 2 hole. A hit sets the flag, and the splat then stays drawn under that
	 * hole for the rest of the attempt; each stage-0 load makes a new zeroed array.
	 */
	private int splatFlags[];
	/**
	 * 21 intro sprites. Each row holds the image index, x, current y, a copy of x, the y it stops
	 * above, and its fall step per paint. The rows are filled in subState 0 and animated in
	 * screenState 23.
	 */
	private int fallingSprites[][];
	/**
	 * Second set of 21 intro sprites with the same row layout, placed three columns further right.
	 */
	private int fallingSprites2[][];
	/**
	 * When true, paint only draws the PAUSED band and returns, and every key handler except the
	 * pause toggle ignores input, so the game is frozen.
	 */
	private boolean paused;
	private Random rng = new Random();

	//遊戲資源
	private Image bgImage, bgLeft0, bgLeft1, bgLeft2, bgRight0, bgRight1, bgRight2,
			handImage, scorecardImage, leftFrames[], rightFrames[], hitWeaponImage,
			cursorImage, fireFrames[], hitFrames[], scoreImage, shotsImage,
			dashImage, scoreLabelImage, timeDigits[], scoreDigits[], headerImage,
			baseImage, powerBarImage, powerBarBackImage, boardImage, boxImage,
			endImage1, endImage2, eyeFrames[], powerImage, bloodDropFrames[],
			animalFrames[], splatFrames[], bloodFallFrames[];

	//遊戲物件與參數
	private int playerX;
	/**
	 * Vertical position: the level 1 cursor offset from y 125 (about -24 to 24), the level 2 hand
	 * y fixed at 108, and the level 4 bouncing target y kept in 57..93.
	 */
	private int playerY;
	/**
	 * Keypad digit of the direction key held in level 1 (2 up, 4 left, 6 right, 8 down), or 0. It
	 * is set on key press and cleared on release, and paint moves the cursor 8 px per paint while
	 * it is set.
	 */
	private int moveDirection;
	/**
	 * Per-level action step. Level 1: 1 is a shot just fired, 2 and 3 are the muzzle flash, 0 is
	 * ready. Level 2: 0 is patrol and 1 to 6 name the hole being struck. Level 3: 0 idle, 1
	 * filling the player meter, 2 the push phase, 3 the opposing meter draining. Level 4: 0
	 * aiming, 1 swing, 2 impact, 3 rising, 4 result card.
	 */
	private int actionState;
	/**
	 * Per-target state. In level 1, index 0 is the left-to-right target and index 1 the
	 * right-to-left one; in level 2 the six holes follow keypad order. paint steps each target
	 * through its values, and -1 marks a target that has been hit.
	 */
	private int targetState[];
	/**
	 * Level 1: paints spent in state 0 before the next coin flip. Level 2: how many paints a hole
	 * stays empty, random 0..39.
	 */
	private int targetTimer[];
	/**
	 * Level 1: target x. Level 2: how many paints a rat stays fully up, random 0..19, not a
	 * position.
	 */
	private int targetX[];
	/**
	 * Level 1: target baseline y (149 and 125). Level 2: the counter compared with targetTimer or
	 * targetX.
	 */
	private int targetY[];
	/**
	 * Where each level 1 target's hit marker is drawn; hitY rises 15 px per paint while the marker
	 * is shown.
	 */
	private int hitX[];
	private int hitY[];
	/**
	 * 1 while that target's rising hit marker is still being drawn. It is cleared when the marker
	 * rises to y 70 or when the target wraps.
	 */
	private int hitMarkerShown[];
	/**
	 * Shots or strikes taken this attempt, used as the divisor for accuracy. When it is 0 the
	 * score is forced to 0 instead of dividing.
	 */
	private int shotsFired;
	/**
	 * Attempt number, 1 to 3, within a level. It picks the imgattempt image and decides whether
	 * screenState 21 repeats the level or moves on.
	 */
	int attempt;
	/**
	 * Level 2 hand patrol direction: 0 moves right, 1 moves left.
	 */
	private int patrolDirection;
	/**
	 * Level 2 strike step: 0 is the raised hand over the hole, 1 the strike and hit test, 2 one
	 * held paint after a hit.
	 */
	private int subAction;
	/**
	 * Vertical offset for sliding pictures. The header moves up 5 px per paint until 65, and the
	 * result card rises 12 or 13 px per paint until the offset reaches 204 or more.
	 */
	private int slideOffset;
	/**
	 * Level 3: successful presses 0..5, each raising the player meter's target by 10. Level 4:
	 * charge 0..204 built by key 5 releases; it drains in the aim phase and sets both the target
	 * speed and the swing height.
	 */
	private int powerCharge;
	/**
	 * Level 3 opposing meter round, 0..5. Round r fills meterDecay to 10 * r, and the fifth full
	 * round starts the drain that costs the player a step.
	 */
	private int roundCounter;
	/**
	 * Level 3 green slot, 0..2. Key 5 counts only when the arrow's playerX equals targetSlot + 1.
	 */
	private int targetSlot;
	/**
	 * Level 3 arrow direction: 0 moves right, 1 moves left.
	 */
	private int aimDirection;
	/**
	 * Level 3 player meter width, 0..50 px. It fills 2 px per paint up to 10 * powerCharge and
	 * drains 1 px per paint in the push phase.
	 */
	private int powerFill;
	/**
	 * Level 3 opposing meter width, 0..50 px. Its white cover is drawn 50 - meterDecay wide, so
	 * the red part grows as this value rises.
	 */
	private int meterDecay;
	/**
	 * Key 0 releases counted in the level 3 push phase. When the meter runs dry, the count must
	 * exceed cycleLimit to move the clown.
	 */
	private int pressCount;
	/**
	 * Level 3 tug position, 0 at the start. Each winning push adds 1 and each full opposing cycle
	 * takes 1 away. Reaching 3 shows the win pose and becomes 4, reaching -3 shows the loss pose
	 * and becomes -4, and a timeout jumps straight to -4.
	 */
	private int clownState;
	/**
	 * Level 3 pause between opposing meter rounds, random 4..8; the wait lasts six times this many
	 * paints.
	 */
	private int timingLimit;
	/**
	 * Paints waited in the current opposing pause, compared with timingLimit * 6.
	 */
	private int waitTimer;
	/**
	 * Level 3 presses needed per push, random 10..15, drawn again after every push.
	 */
	private int cycleLimit;
	/**
	 * 0/1 toggle added to the clown body's x every paint during play, so the body shakes by one
	 * pixel. It is reset to 0 whenever the tug position changes.
	 */
	private int wobbleOffset;
	/**
	 * Level 3 opposing meter step: 0 waiting, 1 filling.
	 */
	private int stepState;
	/**
	 * Level 4 impact point, set from the target's position at the swing and classified by
	 * updateHitZone.
	 */
	private int hitPosX;
	private int hitPosY;
	/**
	 * Level 4 ring that was hit, from 0 (miss) to 4 (centre). The score multiplier is (hitZone +
	 * 1) / 5.
	 */
	private int hitZone;
	/**
	 * Level 4 upward scroll in px. Everything on the scale is drawn at its own y plus scrollY, so
	 * raising this value moves the view up the tower.
	 */
	private int scrollY;
	private int extraCounter;
	/**
	 * Level 4 random start cell: playerX = 17 + 8 * randomX and playerY = 100 + 10 * randomY.
	 */
	private int randomX;
	private int randomY;
	/**
	 * Level 4 target step per paint, ±2 on each axis. It is multiplied by powerCharge / 30 + 1 and
	 * flipped at the box edges.
	 */
	private int velocityX;
	private int velocityY;
	/**
	 * Level 4 pick, 0..3, among the four diagonal directions.
	 */
	private int randomIndex;
	/**
	 * Round phase shared by all levels: 0 playing, 1 totals computed, 2 result card sliding in, 3
	 * waiting for key 5 to end the attempt. Most level 2 and level 3 steps advance only while it
	 * is 0, so the scene freezes behind the card.
	 */
	private int roundPhase;

	/**
	 * Paint counter for timed poses in level 3 and for the falling blood drops; the intro also
	 * clears it.
	 */
	private int frameCounter;
	/**
	 * Blink step in level 3, and the intro length in screenState 23.
	 */
	private int animCounter;
	/**
	 * Level 3 blink trigger. A new random value 0..99 is drawn each paint when no blink is
	 * running, and only 5 starts a blink.
	 */
	private int rollValue;

	/**
	 * Result of the last cursor test against each level 1 target while it was flying.
	 */
	private boolean leftDuckHit;
	private boolean rightDuckHit;

	/**
	 * MIDI players created per level from resource streams. hitSound plays for shots, misses and
	 * presses; successSound plays for hits or a completed swing.
	 */
	private Player hitSound;
	private Player successSound;
	/**
	 * Resource streams the players were created from; each is replaced whenever its player is
	 * created again.
	 */
	private InputStream hitSoundStream;
	private InputStream successSoundStream;


	/**
	 * Copies the owner's size once. Later code mixes these copies with game.width and game.height
	 * and with fixed 176x208 fills.
	 */
	public GameCanvas(Carnival n) {

		game = n;
		screenWidth = n.width;
		screenHeight = n.height;
	}



	//載入指定圖片
	public final void loadLevelImages() {
		// Rebuilds the current level's play assets, but only in the middle of a game (screenState
		// 0, subState 1); at any other time nothing is loaded. It runs from showNotify, so an
		// interrupted game gets back what unloadLevelImages dropped, and it always clears paused
		// so play resumes. The shared canvas is asked to release its own resources first.
		game.canvas.releaseResources();
		try {
			if (screenState == 0 && subState == 1) {
				bgImage = Image.createImage("/gamebg" + level + ".png");
				scorecardImage = Image.createImage("/sbg.png");
				handImage = Image.createImage("/m0.png");
				// Each case mirrors the assets that the level's own loading stage in paint
				// creates. A change to one must be copied to the other, or resuming will draw with
				// null images.
				switch (level) {
				case 1:
					try {
						hitSoundStream = this.getClass().
						getResourceAsStream("/shoot1.mid");
						// The player is realized here, so the later start calls in paint only have
						// to begin playback. IO and media errors are printed, and image loading
						// still goes on.
						hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
						hitSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }

					try {
						successSoundStream = this.getClass().
						getResourceAsStream("/correct1.mid");
						successSound = Manager.createPlayer(successSoundStream, "audio/midi");
						successSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }
					bgLeft2 = Image.createImage("/bg1l2.png");
					bgRight2 = Image.createImage("/bg1r2.png");
					hitWeaponImage = Image.createImage("/gun.png");
					cursorImage = Image.createImage("/cursor.png");
					scoreImage = Image.createImage("/panel.png");
					shotsImage = Image.createImage("/bullet.png");
					dashImage = Image.createImage("/dash.png");
					scoreLabelImage = Image.createImage("/imgscore.png");
					// Digit images are indexed by digit value, which is how drawTime, drawScore
					// and drawShots pick them.
					timeDigits = new Image[10];
					scoreDigits = new Image[10];
					for (int i = 0; i < timeDigits.length; i++) {
						timeDigits[i] = Image.createImage("/tn" + i + ".png");
						scoreDigits[i] = Image.createImage("/n" + i + ".png");
					}
					fireFrames = new Image[2];
					hitFrames = new Image[2];
					fireFrames[0] = Image.createImage("/fire0.png");
					hitFrames[0] = Image.createImage("/hit10.png");
					fireFrames[1] = Image.createImage("/fire1.png");
					hitFrames[1] = Image.createImage("/hit11.png");
					leftFrames = new Image[5];
					rightFrames = new Image[5];

					for (int i = 0; i < leftFrames.length; i++) {
						leftFrames[i] = Image.createImage("/duckl" + i + ".png");
						rightFrames[i] = Image.createImage("/duckr" + i + ".png");
					}

					break;
				case 2:
					try {
						hitSoundStream = this.getClass().
						getResourceAsStream("/hit2.mid");
						hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
						hitSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }

					try {
						successSoundStream = this.getClass().
						getResourceAsStream("/correct2.mid");
						successSound = Manager.createPlayer(successSoundStream, "audio/midi");
						successSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }
					hitWeaponImage = Image.createImage("/bat1.png");
					cursorImage = Image.createImage("/bat0.png");
					scoreImage = Image.createImage("/panel.png");
					shotsImage = Image.createImage("/mallet.png");
					dashImage = Image.createImage("/dash.png");
					scoreLabelImage = Image.createImage("/imgscore.png");
					timeDigits = new Image[10];
					scoreDigits = new Image[10];
					for (int i = 0; i < timeDigits.length; i++) {
						timeDigits[i] = Image.createImage("/tn" + i + ".png");
						scoreDigits[i] = Image.createImage("/n" + i + ".png");
					}

					hitFrames = new Image[3];
					leftFrames = new Image[3];
					for (int i = 0; i < leftFrames.length; i++) {
						leftFrames[i] = Image.createImage("/rat" + i + ".png");
						hitFrames[i] = Image.createImage("/hit2" + i + ".png");
					}
					break;
				case 3:
					try {
						hitSoundStream = this.getClass().
						getResourceAsStream("/press.mid");
						hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
						hitSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }
					scoreImage = Image.createImage("/panel.png");
					scoreLabelImage = Image.createImage("/imgscore.png");
					cursorImage = Image.createImage("/arrowd.png");
					timeDigits = new Image[10];
					scoreDigits = new Image[10];
					for (int i = 0; i < timeDigits.length; i++) {
						timeDigits[i] = Image.createImage("/tn" + i + ".png");
						scoreDigits[i] = Image.createImage("/n" + i + ".png");
					}
					// Level 3 keeps two head images in leftFrames and ten body poses in
					// rightFrames. paint indexes the poses directly (0 to 3, 6, 8 and 9).
					rightFrames = new Image[10];
					leftFrames = new Image[2];
					for (int i = 0; i < leftFrames.length; i++) {
						leftFrames[i] = Image.createImage("/m" + i + ".png");
					}

					for (int i = 0; i < rightFrames.length; i++) {
						rightFrames[i] = Image.createImage("/h" + i + ".png");
					}
					break;
				case 4:
					try {
						hitSoundStream = this.getClass().
						getResourceAsStream("/hit4.mid");
						hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
						hitSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }

					try {
						successSoundStream = this.getClass().
						getResourceAsStream("/up4.mid");
						successSound = Manager.createPlayer(successSoundStream, "audio/midi");
						successSound.realize();
					} catch(IOException ioe) { System.out.println(""+ioe); }
					catch(MediaException me) { me.printStackTrace(); }
					// Level 4 fills timeDigits from a different set; those label the scale boards,
					// while scoreDigits feed drawTotal.
					scoreDigits = new Image[10];
					timeDigits = new Image[10];
					for (int i = 0; i < scoreDigits.length; i++) {
						timeDigits[i] = Image.createImage("/n4" + i + ".png");
						scoreDigits[i] = Image.createImage("/s" + i + ".png");
					}
					baseImage = Image.createImage("/base.png");
					boardImage = Image.createImage("/bbg.png");
					boxImage = Image.createImage("/box.png");

					endImage1 = Image.createImage("/end0.png");
					endImage2 = Image.createImage("/end1.png");
					hitWeaponImage = Image.createImage("/bat1.png");
					cursorImage = Image.createImage("/bat0.png");
					powerBarImage = Image.createImage("/p0.png");
					powerBarBackImage = Image.createImage("/p1.png");
					scoreImage = Image.createImage("/splat.png");
					scorecardImage = Image.createImage("/sbg.png");
					handImage = Image.createImage("/m0.png");
					break;
				}
			}
		}
		catch (Exception e) {
			// One failing image stops the rest of the list and leaves the later fields as they
			// were; only a message is printed.
			System.out.println("Error in image loading" + e);
		}

		paused = false;
	}

	//卸載/釋放圖片資源
	public final void unloadLevelImages() {
		// Drops the current level's asset references so System.gc can reclaim them, under the same
		// mid-game condition as loading. paused is then set, so paint, which would otherwise draw
		// with the nulled images, only draws the PAUSED band until loadLevelImages runs again.
		try {
			if (screenState == 0 && subState == 1) {
				switch (level) {
				case 1:
					scorecardImage = null;
					handImage = null;
					bgImage = null;
					bgLeft2 = null;
					bgRight2 = null;
					hitWeaponImage = null;
					cursorImage = null;
					scoreImage = null;
					shotsImage = null;
					dashImage = null;
					scoreLabelImage = null;
					timeDigits = null;
					scoreDigits = null;
					fireFrames = null;
					hitFrames = null;
					leftFrames = null;
					rightFrames = null;

					hitSound = null;
					successSound = null;
					hitSoundStream = null;
					successSoundStream = null;
					System.gc();
					break;
				case 2:
					scorecardImage = null;
					handImage = null;
					bgImage = null;
					hitWeaponImage = null;
					cursorImage = null;
					scoreImage = null;
					shotsImage = null;
					dashImage = null;
					scoreLabelImage = null;
					timeDigits = null;
					scoreDigits = null;
					hitFrames = null;
					leftFrames = null;
					hitSound = null;
					successSound = null;
					hitSoundStream = null;
					successSoundStream = null;
					System.gc();
					break;
				case 3:
					scorecardImage = null;
					handImage = null;
					bgImage = null;
					scoreImage = null;
					scoreLabelImage = null;
					timeDigits = null;
					scoreDigits = null;
					leftFrames = null;
					rightFrames = null;
					cursorImage = null;
					hitSound = null;
					hitSoundStream = null;
					System.gc();
					break;
				case 4:
					scorecardImage = null;
					handImage = null;
					bgImage = null;

					baseImage = null;
					boardImage = null;
					boxImage = null;
					scoreDigits = null;
					timeDigits = null;
					endImage1 = null;
					endImage2 = null;
					hitWeaponImage = null;
					cursorImage = null;
					powerBarImage = null;
					powerBarBackImage = null;
					scoreImage = null;
					scorecardImage = null;
					handImage = null;

					hitSound = null;
					successSound = null;
					hitSoundStream = null;
					successSoundStream = null;
					System.gc();
					break;
				}
			}
		}
		catch (Exception e) {
			System.out.println("Error in image loading" + e);
		}
		paused = true;
	}

	public final void showNotify() {
		// MIDP calls showNotify each time the canvas becomes visible, and that is what brings the
		// level assets back after they were released.
		loadLevelImages();
	}

	// cursor box 15x14 centred on the cursor, target box 18x18 from its corner
	private static boolean hitTest(int cursorX, int cursorY, int objX, int objY) {
		boolean hit = false;
		cursorX -= 7;
		cursorY -= 7;

		int cx1      = cursorX;
		int cy1      = cursorY;
		int cx2      = cx1 + 14;
		int cy2      = cy1 + 13;
		int ox1      = objX;
		int oy1      = objY;

		int ox2      = ox1 + 17;
		int oy2      = oy1 + 17;

		// Touching edges count as a hit. Example: a cursor at (88, 125) gives a box of 81..95 by
		// 118..131, and a target corner at (80, 120) gives 80..97 by 120..137. Both ranges
		// overlap, so it is a hit, while a corner at (96, 120) misses because 95 < 96.
		if ((cx2 >= ox1 && cx1 <= ox2 && oy2 >= cy1 && cy2 >= oy1))
		{
			hit = true;
		}

		return hit;
	}

	//---------------MAIN ANIMATION LOOPS-----------------------
	public final void paint(Graphics graphics) {

		// All game logic runs inside paint, so returning here before any counter moves freezes
		// every timer and animation. It also avoids drawing with images that unloadLevelImages may
		// have released.
		if (paused)
		{
			graphics.setColor(255,255,255);
			graphics.fillRect(0, screenHeight/2-10, screenWidth, 20);
			graphics.setColor(0,0,0);
			graphics.drawString("PAUSED", screenWidth/2, screenHeight/2-12, Graphics.TOP|Graphics.HCENTER);
			return;
		}

		// paintCount wraps after 1000 so it cannot overflow. The shared clock gets one tick every
		// 10 paints.
		if (paintCount < 1000) {
			paintCount++;
		} else {
			paintCount = 0;
		}
		if (paintCount % 10 == 0) {
			// Shared clock on the owner. It advances once every ten paints on any screen, except
			// while paused.
			game.clock.ticks++;
		}

		graphics.setColor(0,0,0);
		// Clears a fixed 176x208 area every paint before the screen is drawn; any screen that does
		// not cover this area shows black there.
		graphics.fillRect(0,0,176,208);

		switch (screenState) {

		case 0: //遊戲畫面

			switch (level) {

			case 1://遊戲1
				graphics.drawImage(bgImage, 0, 0, 4 | 16);
				switch (subState) {

				// Every level builds its intro this way with its own images. The old arrays are
				// dropped first so two sets are never held at once, then 42 sprites are rolled,
				// and screenState 23 takes over on the next paint.
				case 0: //prepare the falling sprites of the intro
					animalFrames = null;
					fallingSprites = null;
					fallingSprites2 = null;
					System.gc();
					animalFrames = new Image[4];
					try {
						for (int i = 0; i < animalFrames.length; i++) {
							animalFrames[i] = Image.createImage("/bear" + (i + 1) + ".png");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					fallingSprites = new int[21][6];
					for (int i = 0; i < fallingSprites.length; i++) {
						fallingSprites[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						// The column is i / 7 (0..2) times 26, minus 15, plus a random 0..6, so x
						// runs from -15 to 43. The stop line is the height minus 0..9 minus (i %
						// 7) * 30 minus 15, which stacks seven rows. The step is 28 minus an even
						// 0..8 minus i / 2, so sprite 0 falls 20..28 px per paint and sprite 20
						// falls 10..18 px.
						fallingSprites[i][1] = Math.abs(rng.nextInt() % 7) + i / 7 * 26 - 15;
						fallingSprites[i][2] = -40;
						fallingSprites[i][3] = fallingSprites[i][1];
						fallingSprites[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					fallingSprites2 = new int[21][6];
					for (int i = 0; i < fallingSprites2.length; i++) {
						fallingSprites2[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						// Same recipe with the column moved three places right, giving x from 63
						// to 121.
						fallingSprites2[i][1] = Math.abs(rng.nextInt() % 7) + (i / 7 + 3) * 26 - 15;
						fallingSprites2[i][2] = -40;
						fallingSprites2[i][3] = fallingSprites2[i][1];
						fallingSprites2[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites2[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					screenState = 23;
					break;

				case 1: //遊戲進行
					// The booth is built over three paints, one stage each. Stages 0 and 1 draw
					// the two partial frames; stage 2 draws the final frame, drops the partial
					// ones and loads every play asset; stage 3 is play. The pause and quit keys
					// act only once stage is 3.
					switch (stage) {
					case 0:
						graphics.drawImage(bgLeft0, 11, 52, 4 | 16);
						graphics.drawImage(bgRight0, 87, 52, 4 | 16);
						stage = 1;
						break;
					case 1:
						graphics.drawImage(bgLeft1, 12, 52, 4 | 16);
						graphics.drawImage(bgRight1, 106, 52, 4 | 16);
						stage = 2;
						break;
					case 2:
						graphics.drawImage(bgLeft2, 12, 50, 4 | 16);
						graphics.drawImage(bgRight2, 125, 50, 4 | 16);
						bgLeft0 = null;
						bgRight0 = null;
						bgLeft1 = null;
						bgRight1 = null;
						scorecardImage = null;
						handImage = null;
						System.gc();
						// For level 1, screenState 220 loads only the backgrounds, so the sounds
						// and play images are loaded here, within the same paint.
						try {
							hitSoundStream = this.getClass().
							getResourceAsStream("/shoot1.mid");
							hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
							hitSound.realize();
						} catch(IOException ioe) { System.out.println(""+ioe); }
						catch(MediaException me) { me.printStackTrace(); }

						try {
							successSoundStream = this.getClass().
							getResourceAsStream("/correct1.mid");
							successSound = Manager.createPlayer(successSoundStream, "audio/midi");
							successSound.realize();
						} catch(IOException ioe) { System.out.println(""+ioe); }
						catch(MediaException me) { me.printStackTrace(); }



						try {
							hitWeaponImage = Image.createImage("/gun.png");
							cursorImage = Image.createImage("/cursor.png");
							scoreImage = Image.createImage("/panel.png");
							shotsImage = Image.createImage("/bullet.png");
							dashImage = Image.createImage("/dash.png");
							scoreLabelImage = Image.createImage("/imgscore.png");
							timeDigits = new Image[10];
							scoreDigits = new Image[10];
							scorecardImage = Image.createImage("/sbg.png");
							handImage = Image.createImage("/m0.png");
							for (int i = 0; i < timeDigits.length; i++) {
								timeDigits[i] = Image.createImage("/tn" + i + ".png");
								scoreDigits[i] = Image.createImage("/n" + i + ".png");
							}
							fireFrames = new Image[2];
							hitFrames = new Image[2];
							fireFrames[0] = Image.createImage("/fire0.png");
							hitFrames[0] = Image.createImage("/hit10.png");
							fireFrames[1] = Image.createImage("/fire1.png");
							hitFrames[1] = Image.createImage("/hit11.png");
							leftFrames = new Image[5];
							rightFrames = new Image[5];

							for (int i = 0; i < leftFrames.length; i++) {
								leftFrames[i] = Image.createImage("/duckl" + i + ".png");
								rightFrames[i] = Image.createImage("/duckr" + i + ".png");
							}
						} catch (Exception e) {
							System.out.println("Error in image 0" + e);
						}
						stage = 3;
						break;
					case 3:
						graphics.drawImage(bgLeft2, 12, 50, 4 | 16);
						graphics.drawImage(bgRight2, 125, 50, 4 | 16);
						switch (moveDirection) {
						case 2: //up
							// The cursor moves 8 px per paint while a direction key is held. The
							// limit is checked before the step, so from 0 the offset goes -8, -16,
							// -24 and then stops because -24 is not above -20; downward it
							// likewise stops at 24.
							if (playerY > -20) {
								playerY -= 8;
							}
							break;
						case 4: //left
							// Keeps the cursor's centre at least half its width from either side
							// of the screen.
							if (playerX > cursorImage.getWidth() / 2) {
								playerX -= 8;
							}
							break;
						case 6: //right
							if (playerX < screenWidth - (cursorImage.getWidth() / 2)) {
								playerX += 8;
							}
							break;
						case 8: //down
							if (playerY < 20) {
								playerY += 8;
							}
							break;
						}
						// Clips to x 11..164 so targets starting at -40, or running past the right
						// edge, are hidden outside the booth. The clip is reset after the loop.
						graphics.setClip(11, 0, 154, game.height);
						for (int j = 0; j < targetState.length; j++) {
							switch (j) {
							case 0: //left target 1
								// The left target moves 6 px per paint, and only while the round
								// runs. Once past screenWidth it restarts at -40 in state 0 with
								// its marker cleared, so every pass gives a fresh chance, even
								// after a hit.
								if (roundPhase == 0) {
									if (targetX[j] < screenWidth) {
										targetX[j] += 6;
									} else {
										hitMarkerShown[j] = 0;
										targetState[j] = 0;
										targetTimer[j] = 0;
										targetX[j] = -40;
									}
								}
								switch (targetState[j]) {
								case -1:
									graphics.drawImage(leftFrames[0], targetX[j], targetY[j], 36);
									break;
								case 0:
									// A target in state 0 is drawn still and cannot be hit. In the
									// left half it waits six paints, then flips a coin between
									// staying still (0) and flying (1), repeating every sixth
									// paint. Past the middle it always flies.
									if (roundPhase == 0) {
										if (targetX[j] < screenWidth / 2) {
											if (targetTimer[j] < 5) {
												targetTimer[j] += 1;
											} else {
												targetTimer[j] = 0;
												targetState[j] = Math.abs(rng.nextInt() % 2);
											}
										} else {
											targetState[j] = 1;
										}
									}
									graphics.drawImage(leftFrames[0], targetX[j], targetY[j], 36);
									break;
								case 1:
									if (frame == 4) {
										frame = 1;
									}
									graphics.drawImage(leftFrames[frame], targetX[j], targetY[j], 36);
									// Tests the cursor centre, drawn at (playerX, 125 + playerY),
									// against a box whose corner is 8 px right of the target and
									// 12 px below its top. Anchor 36 (bottom, left) draws the
									// image upward from targetY, which is why its height is
									// subtracted.
									leftDuckHit = hitTest(playerX, 125 + playerY, targetX[j] + 8, targetY[j] - leftFrames[1].getHeight() + 12);
									// Only the paint on which actionState is 1 can score. Key 5
									// sets it, and this loop runs before the flash switch below
									// moves it to 2, so each shot is tested once against each
									// flying target.
									if (leftDuckHit && actionState == 1) {
										score += 10;
										targetTimer[j] = 0;
										targetState[j] = 2;
										leftDuckHit = false;
									}
									frame += 1;
									break;
								// One paint of hit flash and the success sound, then state 3.
								case 2:
									if (frame == 4) {
										frame = 1;
									}
									graphics.drawImage(leftFrames[frame], targetX[j], targetY[j], 36);
									graphics.drawImage(hitFrames[0], targetX[j] + (leftFrames[1].getWidth() / 2), targetY[j], 33);
									if (game.soundState == 0) {
										try {
											successSound.start();
										} catch (Exception e) {}
									}
									frame += 1;
									targetState[j] = 3;
									break;
								// Starts the rising marker at the target's middle and leaves the
								// target in state -1. It stays drawn but can no longer be hit
								// until it wraps and returns to state 0.
								case 3:
									hitX[j] = targetX[j] + (leftFrames[0].getWidth() / 2);
									hitY[j] = targetY[j];
									graphics.drawImage(leftFrames[0], targetX[j], targetY[j], 36);
									graphics.drawImage(hitFrames[1], hitX[j], hitY[j], 33);
									hitMarkerShown[j] = 1;
									targetState[j] = -1;
									break;
								}
								// The marker rises 15 px per paint and vanishes once its y is 70
								// or less. From 149 it is drawn at 149, 134, 119, 104, 89 and 74.
								if (hitMarkerShown[j] == 1) {
									if (hitY[j] > 70) {
										graphics.drawImage(hitFrames[1], hitX[j], hitY[j], 33);
										hitY[j] -= 15;
									} else {
										hitMarkerShown[j] = 0;
									}
								}
								break;
							case 1: //right target 1
								if (roundPhase == 0) {
									// The right target moves 4 px per paint and restarts at x 176
									// once its right edge has passed 0.
									if (targetX[j] + leftFrames[0].getWidth() > 0) {
										targetX[j] -= 4;
									} else {
										hitMarkerShown[j] = 0;
										targetState[j] = 0;
										targetTimer[j] = 0;
										targetX[j] = 176;
									}
								}
								switch (targetState[j]) {
								case -1:
									graphics.drawImage(rightFrames[0], targetX[j], targetY[j], 36);
									break;
								case 0:
									if (roundPhase == 0) {
										// Mirror of the left target's rule: it flips every sixth
										// paint while in the right half and always flies once past
										// the middle.
										if (targetX[j] > screenWidth / 2) {
											if (targetTimer[j] < 5) {
												targetTimer[j] += 1;
											} else {
												targetTimer[j] = 0;
												targetState[j] = Math.abs(rng.nextInt() % 2);
											}
										} else {
											targetState[j] = 1;
										}
									}
									graphics.drawImage(rightFrames[0], targetX[j], targetY[j], 36);
									break;
								case 1:
									if (frame == 4) {
										frame = 1;
									}
									graphics.drawImage(rightFrames[frame], targetX[j], targetY[j], 36);
									rightDuckHit = hitTest(playerX, (125 + playerY), targetX[j] + 23, targetY[j] - rightFrames[1].getHeight() + 14);
									// Also requires leftDuckHit to be false. The left branch
									// clears that flag when it scores; otherwise the flag keeps
									// the last test result for the left target.
									if (!leftDuckHit && rightDuckHit && actionState == 1) {
										score += 10;
										targetTimer[j] = 0;
										targetState[j] = 2;

									}
									frame += 1;
									break;
								case 2:
									if (game.soundState == 0) {
										try {
											successSound.start();
										} catch (Exception e) {}
									}
									if (frame == 4) {
										frame = 1;
									}
									graphics.drawImage(rightFrames[frame], targetX[j], targetY[j], 36);
									graphics.drawImage(hitFrames[0], targetX[j] + (rightFrames[1].getWidth() / 2), targetY[j], 33);
									targetState[j] = 3;
									break;
								case 3:
									hitX[j] = targetX[j] + (leftFrames[0].getWidth() / 2);
									hitY[j] = targetY[j];
									graphics.drawImage(rightFrames[0], targetX[j], targetY[j], 36);
									graphics.drawImage(hitFrames[1], hitX[j], hitY[j], 33);
									hitMarkerShown[j] = 1;
									targetState[j] = -1;
									break;
								}
								if (hitMarkerShown[j] == 1) {
									if (hitY[j] > 70) {
										graphics.drawImage(hitFrames[1], hitX[j], hitY[j], 33);
										hitY[j] -= 15;
									} else {
										hitMarkerShown[j] = 0;
									}
								}
								break;
							}
						}
						graphics.setClip(0, 0, game.width, game.height);
						graphics.drawImage(cursorImage, playerX, 125 + playerY, 3);
						// Each shot plays the sound and two flash frames, then returns to 0. Key 5
						// is accepted only at 0, so shots are at least three paints apart.
						switch (actionState) {
						case 1:
							if (game.soundState == 0) {
								try {
									hitSound.start();
								} catch (Exception e) {}
							}
							graphics.drawImage(fireFrames[0], playerX + 10 - 16, 140 + (playerY/4) - 8, 20);
							actionState = 2;
							break;
						case 2:
							graphics.drawImage(fireFrames[1], playerX + 10 - 27, 140 + (playerY/4) - 15,20);
							actionState = 3;
							break;
						case 3:
							actionState = 0;
							break;
						}
						switch (roundPhase) {
						case 0:
							if (frameTick < 1000000) {
								frameTick++;
							} else {
								frameTick = 0;
							}
							// The round ends when timeLeft is already 0 on a tenth paint, so 60
							// lasts about 610 paints; it ends earlier if the shots run out.
							if (frameTick % 10 == 0) {
								if (timeLeft > 0) {
									timeLeft--;
								} else {
									roundPhase = 1;
								}
							}
							if (shotsLeft == 0) {
								roundPhase = 1;
							}
							graphics.drawImage(hitWeaponImage, playerX + 10, 140 + (playerY/4), 20);
							// Bottom HUD: the panel is anchored bottom-left at screenHeight,
							// followed by the shots, dash and score label images, then the three
							// number strips.
							graphics.drawImage(scoreImage, 0, screenHeight, 36);

							graphics.drawImage(shotsImage, 54, 191, 20);
							graphics.drawImage(dashImage, 80, 190, 20);
							graphics.drawImage(scoreLabelImage, 97, 192, 20);
							drawTime(graphics);
							drawShots(graphics);
							drawScore(graphics);
							break;
						case 1:
							if (shotsFired > 0) {
								// Example: 12 hits (score 120) from 20 shots give accuracy 12 *
								// 100 / 20 = 60 and roundTotal 120 * 60 / 100 = 72.
								accuracy = ((score/10)*100/shotsFired);
								roundTotal = score * accuracy / 100;
							} else {
								score = 0;
								accuracy = 0;
								roundTotal = 0;
							}
							roundPhase = 2;
							break;
						case 2:
							// The hand and the card start a screen height below their resting
							// places and move up by slideOffset.
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 -slideOffset + screenHeight, 20);
							game.font.drawString(graphics, "Score:  "
									+ (score), game.width/2, 166 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Acc%:  "
									+ (accuracy), game.width/2, 178 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Total:  "
									+ (roundTotal), game.width/2, 190 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							// At 13 px per paint, 195 is still under 204, so the slide stops at
							// 208 after 16 steps and phase 3 then waits for key 5.
							if (slideOffset < 204) {
								slideOffset += 13;
							} else {
								roundPhase = 3;
							}
							break;
						case 3: //round end roundPhase 3
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							game.font.drawString(graphics, "Score:  "
									+ (score), game.width/2, 166 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Acc%:  "
									+ (accuracy), game.width/2, 178 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Total:  "
									+ (roundTotal), game.width/2, 190 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							break;
						}
						break;
					}
					break;
				// Hold screen, drawn until key 5 sets subState 1. scorecardImage and handImage
				// hold the images screenState 220 loaded for this attempt.
				case 10: //hold screen before the level starts
					graphics.drawImage(bgLeft0, 11, 52, 4 | 16);
					graphics.drawImage(bgRight0, 87, 52, 4 | 16);
					graphics.drawImage(scorecardImage, screenWidth / 2, 85, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(handImage, 113, 143, 4 | 16);
					break;
				}

				break; //end of level 1



			case 2:
				//RAT WHACK LEVEL 2
				graphics.drawImage(bgImage, 0, 0, 4 | 16);
				switch (subState) {
				// Level 2 intro, built the same way from four rat images.
				case 0: //prepare the falling sprites of the intro
					animalFrames = null;
					fallingSprites = null;
					fallingSprites2 = null;
					System.gc();
					animalFrames = new Image[4];
					try {
						for (int i = 0; i < animalFrames.length; i++) {
							animalFrames[i] = Image.createImage("/rat0" + (i + 1) + ".png");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					fallingSprites = new int[21][6];
					for (int i = 0; i < fallingSprites.length; i++) {
						fallingSprites[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						fallingSprites[i][1] = Math.abs(rng.nextInt() % 7) + i / 7 * 26 - 15;
						fallingSprites[i][2] = -40;
						fallingSprites[i][3] = fallingSprites[i][1];
						fallingSprites[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					fallingSprites2 = new int[21][6];
					for (int i = 0; i < fallingSprites2.length; i++) {
						fallingSprites2[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						fallingSprites2[i][1] = Math.abs(rng.nextInt() % 7) + (i / 7 + 3) * 26 - 15;
						fallingSprites2[i][2] = -40;
						fallingSprites2[i][3] = fallingSprites2[i][1];
						fallingSprites2[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites2[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					screenState = 23;
					break;
				case 1:
					switch (stage) {
					case 0://toload
						// The header slides up 5 px per paint. After 13 paints slideOffset is 65,
						// and that same branch frees the hold-screen images, loads the play assets
						// and resets slideOffset for the result card.
						if (slideOffset < 65) {
							graphics.drawImage(headerImage, screenWidth / 2, 0 - slideOffset, Graphics.HCENTER|Graphics.TOP);
							slideOffset += 5;
							break;
						}
						try {
							scorecardImage = null;
							handImage = null;
							headerImage = null;
							splatFrames = null;
							splatFlags = null;
							System.gc();
							try {
								hitSoundStream = this.getClass().
								getResourceAsStream("/hit2.mid");
								hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
								hitSound.realize();
							} catch(IOException ioe) { System.out.println(""+ioe); }
							catch(MediaException me) { me.printStackTrace(); }

							try {
								successSoundStream = this.getClass().
								getResourceAsStream("/correct2.mid");
								successSound = Manager.createPlayer(successSoundStream, "audio/midi");
								successSound.realize();
							} catch(IOException ioe) { System.out.println(""+ioe); }
							catch(MediaException me) { me.printStackTrace(); }
							scorecardImage = Image.createImage("/sbg.png");
							handImage = Image.createImage("/m0.png");
							hitWeaponImage = Image.createImage("/bat1.png");
							cursorImage = Image.createImage("/bat0.png");
							scoreImage = Image.createImage("/panel.png");
							shotsImage = Image.createImage("/mallet.png");
							dashImage = Image.createImage("/dash.png");
							scoreLabelImage = Image.createImage("/imgscore.png");
							timeDigits = new Image[10];
							scoreDigits = new Image[10];
							for (int i = 0; i < timeDigits.length; i++) {
								timeDigits[i] = Image.createImage("/tn" + i + ".png");
								scoreDigits[i] = Image.createImage("/n" + i + ".png");
							}
							hitFrames = new Image[3];
							leftFrames = new Image[3];
							for (int i = 0; i < leftFrames.length; i++) {
								leftFrames[i] = Image.createImage("/rat" + i + ".png");
								hitFrames[i] = Image.createImage("/hit2" + i + ".png");
							}
							splatFrames = new Image[6];
							for (int i = 0; i < splatFrames.length; i++) {
								splatFrames[i] = Image.createImage("/bd" + (i + 1) + ".png");
							}
							// A new zeroed flag array clears any splats left from the previous
							// attempt.
							splatFlags = new int[6];
						} catch (Exception e) {
							System.out.println("Error in image 0" + e);
						}
						slideOffset = 0;
						stage = 1;
						break;
					case 1://running level
						if (actionState == 0) {
							graphics.drawImage(hitFrames[0], 32, 14, 4 | 16);
						} else {
							graphics.drawImage(hitFrames[1], 32, 14, 4 | 16);
						}

						// Splats are drawn before the rats and the hand so they stay underneath
						// them.
						if (splatFlags[0] != 0) {
							graphics.drawImage(splatFrames[0], 23, 78, 4 | 16);
						}
						if (splatFlags[1] != 0) {
							graphics.drawImage(splatFrames[1], 70, 79, 4 | 16);
						}
						if (splatFlags[2] != 0) {
							graphics.drawImage(splatFrames[2], 113, 79, 4 | 16);
						}
						if (splatFlags[3] != 0) {
							graphics.drawImage(splatFrames[3], 12, 109, 4 | 16);
						}
						if (splatFlags[4] != 0) {
							graphics.drawImage(splatFrames[4], 64, 108, 4 | 16);
						}
						if (splatFlags[5] != 0) {
							graphics.drawImage(splatFrames[5], 117, 114, 4 | 16);
						}

						// Each hole cycles hidden (0), peek (1), half (2), full (3), half (4),
						// peek (5), then hidden again; states 1, 2, 4 and 5 last one paint each.
						// Example: targetTimer 12 and targetX 5 keep it hidden for 13 paints and
						// fully up for 6. Any state above 0 can be struck, and -1 marks a struck
						// rat.
						for (int k = 0; k < targetState.length; k++) {
							switch (targetState[k]) {
							// A struck rat shows the splash for one paint, leaves a permanent
							// splat, earns 10 points and restarts its hole with new random times.
							// The points are added here, on the paint after the strike set -1.
							case -1: //hit
								switch (k) {
								case 0:
									graphics.drawImage(hitFrames[2], -2, 67, 4 | 16);
									splatFlags[0] = 1;
									break;
								case 1:
									graphics.drawImage(hitFrames[2], 49, 67, 4 | 16);
									splatFlags[1] = 1;
									break;
								case 2:
									graphics.drawImage(hitFrames[2], 95, 67, 4 | 16);
									splatFlags[2] = 1;
									break;
								case 3:
									graphics.drawImage(hitFrames[2], -8, 98, 4 | 16);
									splatFlags[3] = 1;
									break;
								case 4:
									graphics.drawImage(hitFrames[2], 44, 99, 4 | 16);
									splatFlags[4] = 1;
									break;
								case 5:
									graphics.drawImage(hitFrames[2], 102, 101, 4 | 16);
									splatFlags[5] = 1;
									break;
								}


								if (roundPhase == 0) {
									score += 10;
									targetTimer[k] = Math.abs(rng.nextInt() % 40);
									targetX[k] = Math.abs(rng.nextInt() % 20);
									targetY[k] = 0;
									targetState[k] = 0;
								}
								break;
							// Hidden: nothing is drawn while targetY counts up to targetTimer.
							case 0:
								if (roundPhase == 0) {
									if (targetY[k] < targetTimer[k]) {
										targetY[k] += 1;
									} else {
										targetY[k] = 0;
										targetState[k] = 1;
									}
								}
								break;
							case 1:
								switch (k) {//middle; x, y
								case 0:
									graphics.drawImage(leftFrames[0], 27, 81, 4 | 16);
									break;
								case 1:
									graphics.drawImage(leftFrames[0], 76, 81, 4 | 16);
									break;
								case 2:
									graphics.drawImage(leftFrames[0], 122, 81, 4 | 16);
									break;
								case 3:
									graphics.drawImage(leftFrames[0], 20, 113, 4 | 16);
									break;
								case 4:
									graphics.drawImage(leftFrames[0], 74, 113, 4 | 16);
									break;
								case 5:
									graphics.drawImage(leftFrames[0], 131, 113, 4 | 16);
									break;
								}
								if (roundPhase == 0) {
									targetState[k] = 2;
								}
								break;
							case 2:
								switch (k) {
								case 0:
									graphics.drawImage(leftFrames[0], 28, 66, 4 | 16);
									graphics.drawImage(leftFrames[1], 23, 81, 4 | 16);
									break;
								case 1:
									graphics.drawImage(leftFrames[0], 77, 66, 4 | 16);
									graphics.drawImage(leftFrames[1], 72, 81, 4 | 16);
									break;
								case 2:
									graphics.drawImage(leftFrames[0], 122, 66, 4 | 16);
									graphics.drawImage(leftFrames[1], 117, 81, 4 | 16);
									break;
								case 3:
									graphics.drawImage(leftFrames[0], 20, 98, 4 | 16);
									graphics.drawImage(leftFrames[1], 15, 113, 4 | 16);
									break;
								case 4:
									graphics.drawImage(leftFrames[0], 74, 98, 4 | 16);
									graphics.drawImage(leftFrames[1], 69, 113, 4 | 16);
									break;
								case 5:
									graphics.drawImage(leftFrames[0], 132, 98, 4 | 16);
									graphics.drawImage(leftFrames[1], 127, 113, 4 | 16);
									break;
								}
								if (roundPhase == 0) {
									targetY[k] = 0;
									targetState[k] = 3;
								}
								break;
							case 3:
								switch (k) {
								case 0:
									graphics.drawImage(leftFrames[0], 28, 56, 4 | 16);
									graphics.drawImage(leftFrames[1], 23, 71, 4 | 16);
									graphics.drawImage(leftFrames[2], 28, 85, 4 | 16);
									break;
								case 1:
									graphics.drawImage(leftFrames[0], 77, 56, 4 | 16);
									graphics.drawImage(leftFrames[1], 72, 71, 4 | 16);
									graphics.drawImage(leftFrames[2], 77, 85, 4 | 16);
									break;
								case 2:
									graphics.drawImage(leftFrames[0], 122, 56, 4 | 16);
									graphics.drawImage(leftFrames[1], 117, 71, 4 | 16);
									graphics.drawImage(leftFrames[2], 122, 85, 4 | 16);
									break;
								case 3:
									graphics.drawImage(leftFrames[0], 20, 88, 4 | 16);
									graphics.drawImage(leftFrames[1], 15, 103, 4 | 16);
									graphics.drawImage(leftFrames[2], 20, 117, 4 | 16);
									break;
								case 4:
									graphics.drawImage(leftFrames[0], 74, 88, 4 | 16);
									graphics.drawImage(leftFrames[1], 72, 103, 4 | 16);
									graphics.drawImage(leftFrames[2], 74, 117, 4 | 16);
									break;
								case 5:
									graphics.drawImage(leftFrames[0], 132, 88, 4 | 16);
									graphics.drawImage(leftFrames[1], 127, 103, 4 | 16);
									graphics.drawImage(leftFrames[2], 132, 117, 4 | 16);
									break;
								}

								if (roundPhase == 0) {
									// Stays fully up until targetY reaches targetX; targetY was
									// reset to 0 when state 2 handed over.
									if (targetY[k] < targetX[k]) {
										targetY[k] += 1;
									} else {
										targetY[k] = 0;
										targetState[k] = 4;
									}
								}
								break;
							case 4:
								switch (k) {
								case 0:
									graphics.drawImage(leftFrames[0], 28, 66, 4 | 16);
									graphics.drawImage(leftFrames[1], 23, 81, 4 | 16);
									break;
								case 1:
									graphics.drawImage(leftFrames[0], 77, 66, 4 | 16);
									graphics.drawImage(leftFrames[1], 72, 81, 4 | 16);
									break;
								case 2:
									graphics.drawImage(leftFrames[0], 122, 66, 4 | 16);
									graphics.drawImage(leftFrames[1], 117, 81, 4 | 16);
									break;
								case 3:
									graphics.drawImage(leftFrames[0], 20, 98, 4 | 16);
									graphics.drawImage(leftFrames[1], 15, 113, 4 | 16);
									break;
								case 4:
									graphics.drawImage(leftFrames[0], 74, 98, 4 | 16);
									graphics.drawImage(leftFrames[1], 69, 113, 4 | 16);
									break;
								case 5:
									graphics.drawImage(leftFrames[0], 132, 98, 4 | 16);
									graphics.drawImage(leftFrames[1], 127, 113, 4 | 16);
									break;
								}
								if (roundPhase == 0) {
									targetState[k] = 5;
								}
								break;
							case 5:
								switch (k) {
								case 0:
									graphics.drawImage(leftFrames[0], 27, 81, 4 | 16);
									break;
								case 1:
									graphics.drawImage(leftFrames[0], 76, 81, 4 | 16);
									break;
								case 2:
									graphics.drawImage(leftFrames[0], 122, 81, 4 | 16);
									break;
								case 3:
									graphics.drawImage(leftFrames[0], 20, 113, 4 | 16);
									break;
								case 4:
									graphics.drawImage(leftFrames[0], 74, 113, 4 | 16);
									break;
								case 5:
									graphics.drawImage(leftFrames[0], 131, 113, 4 | 16);
									break;
								}
								if (roundPhase == 0) {
									targetTimer[k] = Math.abs(rng.nextInt() % 40);
									targetX[k] = Math.abs(rng.nextInt() % 20);
									targetY[k] = 0;
									targetState[k] = 0;
								}
								break;
							}
						} //end of for loop

						// actionState holds the hole number set by keys 1 to 6. The layout follows
						// the keypad, with 1 to 3 the top row and 4 to 6 the bottom row.
						switch (actionState) { //hand actionState
						case 0: //hand stationary and visible and scans
							graphics.drawImage(cursorImage, playerX, playerY, 4 | 16);
							if (roundPhase == 0) {
								// The idle hand sweeps 8 px per paint and turns at 0 and at
								// screenWidth minus its own width.
								switch (patrolDirection) {
								case 0:
									if (playerX + cursorImage.getWidth() < screenWidth) {
										playerX += 8;
									} else {
										patrolDirection = 1;
									}
									break;
								case 1:
									if (playerX > 0) {
										playerX -= 8;
									} else {
										patrolDirection = 0;
									}
									break;
								}
							}
							break;
						case 1: //left top
							switch (subAction) {
							case 0:
								graphics.drawImage(cursorImage, 35, 25, 4 | 16);
								if (roundPhase == 0) {
									subAction = 1;
								}
								break;
							case 1:
								// Strike step. If this hole's rat is visible (state above 0), it
								// becomes -1, the success sound plays and one extra paint keeps
								// the mallet down. Otherwise it is a miss: the hit sound plays and
								// the hand returns at once. The strike was already counted when
								// the key was pressed, so a miss lowers accuracy.
								graphics.drawImage(hitWeaponImage, 23, 51, 4 | 16);
								if (roundPhase == 0) {
									if (targetState[0] > 0) {
										targetState[0] = -1;
										subAction = 2;
										if (game.soundState == 0) {
											try {
												successSound.start();
											} catch (Exception e) {}
										}
									} else {
										actionState = 0;
										subAction = 0;
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
									}
								}
								break;
							case 2:
								graphics.drawImage(hitWeaponImage, 23, 51, 4 | 16);
								if (roundPhase == 0) {
									actionState = 0;
									subAction = 0;
								}
								break;
							}
							break;
						case 2: //middle top
							switch (subAction) {
							case 0:
								graphics.drawImage(cursorImage, 86, 25, 4 | 16);
								if (roundPhase == 0) {
									subAction = 1;
								}
								break;
							case 1:
								graphics.drawImage(hitWeaponImage, 71, 51, 4 | 16);
								if (roundPhase == 0) {
									if (targetState[1] > 0) {
										targetState[1] = -1;
										subAction = 2;
										if (game.soundState == 0) {
											try {
												successSound.start();
											} catch (Exception e) {}
										}
									} else {
										actionState = 0;
										subAction = 0;
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
									}
								}
								break;
							case 2:
								graphics.drawImage(hitWeaponImage, 71, 51, 4 | 16);
								if (roundPhase == 0) {
									actionState = 0;
									subAction = 0;
								}
								break;
							}
							break;
						case 3: //right top
							switch (subAction) {
							case 0:
								graphics.drawImage(cursorImage, 131, 25, 4 | 16);
								if (roundPhase == 0) {
									subAction = 1;
								}
								break;
							case 1:
								graphics.drawImage(hitWeaponImage, 118, 51, 4 | 16);
								if (roundPhase == 0) {
									if (targetState[2] > 0) {
										targetState[2] = -1;
										subAction = 2;
										if (game.soundState == 0) {
											try {
												successSound.start();
											} catch (Exception e) {}
										}
									} else {
										actionState = 0;
										subAction = 0;
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
									}
								}
								break;
							case 2:
								graphics.drawImage(hitWeaponImage, 118, 51, 4 | 16);
								if (roundPhase == 0) {
									actionState = 0;
									subAction = 0;
								}
								break;
							}
							break;
						case 4: //left bottom
							switch (subAction) {
							case 0:
								graphics.drawImage(cursorImage, 28, 56, 4 | 16);
								if (roundPhase == 0) {
									subAction = 1;
								}
								break;
							case 1:
								graphics.drawImage(hitWeaponImage, 15, 82, 4 | 16);
								if (roundPhase == 0) {
									if (targetState[3] > 0) {
										targetState[3] = -1;
										subAction = 2;
										if (game.soundState == 0) {
											try {
												successSound.start();
											} catch (Exception e) {}
										}
									} else {
										actionState = 0;
										subAction = 0;
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
									}
								}
								break;
							case 2:
								graphics.drawImage(hitWeaponImage, 15, 82, 4 | 16);
								if (roundPhase == 0) {
									actionState = 0;
									subAction = 0;
								}
								break;
							}
							break;
						case 5: //middle bottom
							switch (subAction) {
							case 0:
								graphics.drawImage(cursorImage, 82, 56, 4 | 16);
								if (roundPhase == 0) {
									subAction = 1;
								}
								break;
							case 1:
								graphics.drawImage(hitWeaponImage, 69, 82, 4 | 16);
								if (roundPhase == 0) {
									if (targetState[4] > 0) {
										targetState[4] = -1;
										subAction = 2;
										if (game.soundState == 0) {
											try {
												successSound.start();
											} catch (Exception e) {}
										}
									} else {
										actionState = 0;
										subAction = 0;
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
									}
								}
								break;
							case 2:
								graphics.drawImage(hitWeaponImage, 69, 82, 4 | 16);
								if (roundPhase == 0) {
									actionState = 0;
									subAction = 0;
								}
								break;
							}
							break;
						case 6: //right bottom
							switch (subAction) {
							case 0:
								graphics.drawImage(cursorImage, 138, 56, 4 | 16);
								if (roundPhase == 0) {
									subAction = 1;
								}
								break;
							case 1:
								graphics.drawImage(hitWeaponImage, 125, 82, 4 | 16);
								if (roundPhase == 0) {
									if (targetState[5] > 0) {
										targetState[5] = -1;
										subAction = 2;
										if (game.soundState == 0) {
											try {
												successSound.start();
											} catch (Exception e) {}
										}
									} else {
										actionState = 0;
										subAction = 0;
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
									}
								}
								break;
							case 2:
								graphics.drawImage(hitWeaponImage, 125, 82, 4 | 16);
								if (roundPhase == 0) {
									actionState = 0;
									subAction = 0;
								}
								break;
							}
							break;
						}

						// Same countdown as level 1: one unit per 10 paints, and the round ends
						// when time or strikes reach 0.
						switch (roundPhase) {
						case 0:
							if (frameTick < 1000000) {
								frameTick++;
							} else {
								frameTick = 0;
							}
							if (frameTick % 10 == 0) {
								if (timeLeft > 0) {
									timeLeft--;
								} else {
									roundPhase = 1;
								}
							}
							if (shotsLeft == 0) {
								roundPhase = 1;
							}
							graphics.drawImage(scoreImage, 0, screenHeight, 36);
							// Level 2 places the HUD relative to game.height rather than at fixed
							// y values.
							graphics.drawImage(shotsImage, 52, game.height -14, 4 | 16);
							graphics.drawImage(dashImage, 78, game.height -17, 4 | 16);

							graphics.drawImage(scoreLabelImage, 97, game.height -14, 4 | 16);
							drawTime(graphics);
							drawShots(graphics);
							drawScore(graphics);
							break;
						case 1:
							// Same accuracy formula as level 1. screenState 21 repeats it for
							// level 2 with the same inputs.
							if (shotsFired > 0) {
								accuracy = ((score/10)*100/shotsFired);
								roundTotal = score * accuracy / 100;
							} else {
								score = 0;
								accuracy = 0;
								roundTotal = 0;
							}
							roundPhase = 2;
							break;

						case 2:
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							game.font.drawString(graphics, "Score:  "
									+ (score), game.width/2, 168 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Acc%:  "
									+ (accuracy), game.width/2, 178 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Total:  "
									+ (roundTotal), game.width/2, 188 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							if (slideOffset < 204) {
								// At 12 px per paint the slide reaches exactly 204 after 17 steps.
								slideOffset += 12;
							} else {
								roundPhase = 3;
							}
							break;
						case 3: //round end state = 3
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							game.font.drawString(graphics, "Score:  "
									+ (score), game.width/2, 168 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Acc%:  "
									+ (accuracy), game.width/2, 178 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Total:  "
									+ (roundTotal), game.width/2, 188 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							break;
						}


					} //end of level 2 running state

					break;

				case 10: //hold screen before the level starts
					graphics.drawImage(headerImage, screenWidth/2, 0, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(scorecardImage, screenWidth / 2, 85, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(handImage, 116, 143, 4 | 16);
					break;

				}

				break; //end of level 2

			case 3:
				//Level3
				graphics.drawImage(bgImage, 0, 0, 4 | 16);

				switch (subState) {
				// Level 3 intro, built from three clown images.
				case 0: //prepare the falling sprites of the intro
					animalFrames = null;
					fallingSprites = null;
					fallingSprites2 = null;
					System.gc();
					animalFrames = new Image[3];
					try {
						for (int i = 0; i < animalFrames.length; i++) {
							animalFrames[i] = Image.createImage("/clown" + (i + 1) + ".png");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					fallingSprites = new int[21][6];
					for (int i = 0; i < fallingSprites.length; i++) {
						fallingSprites[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						fallingSprites[i][1] = Math.abs(rng.nextInt() % 7) + i / 7 * 26 - 15;
						fallingSprites[i][2] = -40;
						fallingSprites[i][3] = fallingSprites[i][1];
						fallingSprites[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					fallingSprites2 = new int[21][6];
					for (int i = 0; i < fallingSprites2.length; i++) {
						fallingSprites2[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						fallingSprites2[i][1] = Math.abs(rng.nextInt() % 7) + (i / 7 + 3) * 26 - 15;
						fallingSprites2[i][2] = -40;
						fallingSprites2[i][3] = fallingSprites2[i][1];
						fallingSprites2[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites2[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					screenState = 23;
					break;
				case 1: //level 3
					switch (stage) {
					case 0://toload
						// Same header slide and one-paint load as level 2. This level loads only
						// the hit sound, which plays for every press and on every paint of the
						// push phase.
						if (slideOffset < 65) {
							graphics.drawImage(headerImage, screenWidth / 2, 0 - slideOffset, Graphics.HCENTER|Graphics.TOP);
							slideOffset += 5;
							break;
						}
						try {
							headerImage = null;
							scorecardImage = null;
							handImage = null;
							powerImage = null;
							eyeFrames = null;
							bloodFallFrames = null;
							bloodDropFrames = null;
							System.gc();
							try {
								hitSoundStream = this.getClass().
								getResourceAsStream("/press.mid");
								hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
								hitSound.realize();
							} catch(IOException ioe) { System.out.println(""+ioe); }
							catch(MediaException me) { me.printStackTrace(); }

							scoreImage = Image.createImage("/panel.png");
							scoreLabelImage = Image.createImage("/imgscore.png");
							cursorImage = Image.createImage("/arrowd.png");
							scorecardImage = Image.createImage("/sbg.png");
							handImage = Image.createImage("/m0.png");
							powerImage = Image.createImage("/power.png");
							timeDigits = new Image[10];
							scoreDigits = new Image[10];
							for (int i = 0; i < timeDigits.length; i++) {
								timeDigits[i] = Image.createImage("/tn" + i + ".png");
								scoreDigits[i] = Image.createImage("/n" + i + ".png");
							}
							eyeFrames = new Image[3];
							eyeFrames[0] = Image.createImage("/eye.png");
							eyeFrames[1] = Image.createImage("/eye1.png");
							eyeFrames[2] = Image.createImage("/eye2.png");
							rightFrames = new Image[10];
							leftFrames = new Image[2];
							for (int i = 0; i < leftFrames.length; i++) {
								leftFrames[i] = Image.createImage("/m" + i + ".png");
							}

							for (int i = 0; i < rightFrames.length; i++) {
								rightFrames[i] = Image.createImage("/h" + i + ".png");
							}
							bloodDropFrames = new Image[2];
							for (int i = 0; i < bloodDropFrames.length; i++) {
								bloodDropFrames[i] = Image.createImage("/xue" + i + ".png");
							}
							bloodFallFrames = new Image[3];
							for (int i = 0; i < bloodFallFrames.length; i++) {
								bloodFallFrames[i] = Image.createImage("/bloodfall" + (i + 1) + ".png");
							}
						} catch (Exception e) {
							System.out.println("Error in image 0" + e);
						}

						stage = 1;
						break;
					case 1:
						switch (roundPhase) {
						case 0: //level state
							// Each clownState draws the head from leftFrames, the blinking eyes
							// and a body pose from rightFrames, with positions shifted slightly
							// per pose. The negative states also add falling blood drops.
							switch (clownState) {

							// Lost: this pose is held for 21 paints, then play goes straight to
							// screenState 21 without the result card, where a loss scores 0.
							case -4: //lose final state
								graphics.drawImage(leftFrames[0], 61, 47, 4 | 16);
								// Blink: once rollValue is 5, eyeFrames 2, 1 and 0 are shown for
								// five paints each, then eyeFrames 1 for one more. animCounter is
								// then set to 5, so a later blink starts from the eyeFrames 1
								// step.
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 112, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									// When no blink is running, a new roll is drawn each paint;
									// only 5 out of 0..99 starts a blink, about one paint in a
									// hundred.
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[9], 45 + wobbleOffset, 113, 4 | 16);
								frameCounter++;
								if (frameCounter > 20) {
									screenState = 21;
									frameCounter = 0;
									animCounter = 0;
								}
								break;
							// Shown for a single paint with frameCounter cleared, after which the
							// loss state -4 takes over.
							case -3:
								graphics.drawImage(leftFrames[0], 61, 47, 4 | 16);
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 112, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[9], 45 + wobbleOffset, 113, 4 | 16);
								graphics.drawImage(bloodFallFrames[0], 36, 174, 4 | 16);
								drawBlood(graphics, 69, 157 + (frameCounter / 3) * 7);

								frameCounter = 0;
								clownState = -4;
								break;
							case -2:
								graphics.drawImage(leftFrames[0], 61, 47, 4 | 16);
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 112, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 95, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 112, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[8], 64 + wobbleOffset, 102, 4 | 16);
								graphics.drawImage(bloodFallFrames[0], 39, 171, 4 | 16);
								// The drop falls 12 px every three paints from y 144; frameCounter
								// 9 gives 180. drawBlood hides the drop below game.height - 30,
								// and frameCounter wraps after 81, which restarts the drop.
								drawBlood(graphics, 83, 144 + (frameCounter / 3) * 12);
								frameCounter = frameCounter > 80 ? 0 : frameCounter + 1;
								break;
							case -1:
								graphics.drawImage(leftFrames[0], 54, 47, 4 | 16);
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 89, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 104, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 89, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 104, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 89, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 104, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 89, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 104, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[6], 72 + wobbleOffset, 90, 4 | 16);
								graphics.drawImage(bloodFallFrames[0], 36, 171, 4 | 16);
								// Here the drop falls 16 px every three paints from y 134, so
								// frameCounter 9 gives 182.
								drawBlood(graphics, 79, 134 + ((frameCounter / 3) << 4));
								frameCounter = frameCounter > 80 ? 0 : frameCounter + 1;
								break;
							case 0:
								graphics.drawImage(leftFrames[0], 56, 47, 4 | 16);
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 91, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 106, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 91, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 106, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 91, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 106, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 91, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 106, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[0], 83 + wobbleOffset, 85, 4 | 16);
								break;
							case 1:
								// The head alternates only during the first 41 paints of each
								// 202-paint cycle. leftFrames[0] shows at frameCounter 8..15,
								// 24..31 and 40, and leftFrames[1] at all other values.
								if (frameCounter <= 40 && frameCounter % 16 >= 8) {
									graphics.drawImage(leftFrames[0], 59, 47, 4 | 16);
								} else {
									graphics.drawImage(leftFrames[1], 59, 47, 4 | 16);
								}
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 92, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 109, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 92, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 109, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 92, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 109, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 92, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 109, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}

								graphics.drawImage(rightFrames[1], 83 + wobbleOffset, 96, 4 | 16);
								frameCounter = frameCounter > 200 ? 0 : frameCounter + 1;
								break;
							case 2:
								if (frameCounter <= 40 && frameCounter % 16 >= 8) {
									graphics.drawImage(leftFrames[0], 53, 47, 4 | 16);
								} else {
									graphics.drawImage(leftFrames[1], 53, 47, 4 | 16);
								}
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 103, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[2], 76 + wobbleOffset, 108, 4 | 16);
								frameCounter = frameCounter > 200 ? 0 : frameCounter + 1;
								break;
							case 3:
								if (frameCounter <= 40 && frameCounter % 16 >= 8) {
									graphics.drawImage(leftFrames[0], 53, 47, 4 | 16);
								} else {
									graphics.drawImage(leftFrames[1], 53, 47, 4 | 16);
								}
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 103, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								// The win pose is drawn once, then state 4 holds it.
								graphics.drawImage(rightFrames[3], 78, 110, 4 | 16);
								clownState = 4;
								frameCounter = 0;
								break;
							case 4:
								graphics.drawImage(leftFrames[1], 53, 47, 4 | 16);
								if (rollValue == 5 && animCounter < 5) {
									graphics.drawImage(eyeFrames[2], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[2], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 10) {
									graphics.drawImage(eyeFrames[1], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter < 15) {
									graphics.drawImage(eyeFrames[0], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[0], 103, 72, 4 | 16);
									animCounter++;
								} else if (rollValue == 5 && animCounter == 15) {
									graphics.drawImage(eyeFrames[1], 88, 72, 4 | 16);
									graphics.drawImage(eyeFrames[1], 103, 72, 4 | 16);
									animCounter = 5;
									rollValue = 0;
								} else {
									rollValue = Math.abs(rng.nextInt() % 100);
								}
								graphics.drawImage(rightFrames[3], 78, 110, 4 | 16);
								// After 21 paints of the win pose the round moves to roundPhase 1,
								// which scores the seconds left.
								frameCounter += 1;
								if (frameCounter > 20) {
									roundPhase = 1;
									frameCounter = 0;
									animCounter = 0;
								}
								break;
							}
							// Two 50 px meters at y 5. The left one shows powerFill in red over
							// white. The right one covers red with white 50 - meterDecay wide, so
							// the opponent's red grows from the right.
							graphics.drawImage(powerImage, game.width / 2, 5, Graphics.HCENTER|Graphics.TOP);
							graphics.setColor(255,255,255);
							graphics.fillRect(16, 5, 50, 10);
							graphics.setColor(255, 0, 0);
							graphics.fillRect(screenWidth - 16 - 50, 5, 50, 10);
							graphics.setColor(255, 0, 0);
							graphics.fillRect(16, 5, powerFill, 10);
							graphics.setColor(255, 255, 255);
							graphics.fillRect(screenWidth - 16 - 50, 5, 50 - meterDecay, 10);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(16, 5, 50, 10);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(screenWidth - 16 - 50, 5, 50, 10);
							// Timers and meters run only while the contest is undecided; states -4
							// and 4 just play out their poses.
							if ((clownState > -4) && (clownState < 4)) {
								// The clock stops during the push phase and during the opposing
								// drain (actionState 2 and 3). When time runs out the contest is
								// lost.
								if (actionState < 2) {
									if (frameTick < 1000000) {
										frameTick++;
									} else {
										frameTick = 0;
									}
									if (frameTick % 10 == 0) {

										if (timeLeft > 0) {
											timeLeft--;
										} else {
											clownState = -4;
											frameCounter = 0;
										}
									}
								}

								if (wobbleOffset < 1) {
									wobbleOffset += 1;
								} else {
									wobbleOffset = 0;
								}
								switch (actionState) { //small state

								// Opposing meter: wait timingLimit * 6 paints, fill to 10 *
								// roundCounter at 1 px per paint, then repeat. With timingLimit 6
								// it waits 37 paints and fills 10 px before waiting again; the
								// fifth round reaches 50 and starts the drain in actionState 3.
								// This runs only at actionState 0, so the player's charging pauses
								// it.
								case 0: //small state (scanning)
									switch (stepState) {

									case 0:
										if (waitTimer < timingLimit*6) {
											waitTimer += 1;
										} else {
											if (roundCounter < 5 )
											{
												roundCounter ++;
												stepState = 1;
											}
										}
										graphics.setColor(0,0,0);
										break;
									case 1: //decay meter up
										switch (roundCounter) {
										case 1:
											if (meterDecay < 10) {
												meterDecay++;
											} else {
												waitTimer = 0;
												timingLimit = Math.abs(rng.nextInt() % 5) + 4;
												stepState = 0;
											}
											break;
										case 2:
											if (meterDecay < 20) {
												meterDecay++;
											} else {
												waitTimer = 0;
												timingLimit = Math.abs(rng.nextInt() % 5) + 4;
												stepState = 0;
											}
											break;
										case 3:
											if (meterDecay < 30) {
												meterDecay++;
											} else {
												waitTimer = 0;
												timingLimit = Math.abs(rng.nextInt() % 5) + 4;
												stepState = 0;
											}
											break;
										case 4:
											if (meterDecay < 40) {
												meterDecay++;
											} else {
												waitTimer = 0;
												timingLimit = Math.abs(rng.nextInt() % 5) + 4;
												stepState = 0;
											}
											break;
										case 5:
											if (meterDecay < 50) {
												meterDecay++;
											} else {
												waitTimer = 0;
												timingLimit = Math.abs(rng.nextInt() % 5) + 4;
												stepState = 0;
												actionState = 3;
											}
											break;
										}
										break;
									}
									break;

								// Each accepted press raises the target to 10 * powerCharge,
								// filled 2 px per paint. The first press fills 0 to 10 in five
								// paints and returns to idle on the sixth. At the fifth press the
								// meter reaches 50 and the push phase begins.
								case 1: //small state (meter up)
									switch (powerCharge) {
									case 1:
										if (powerFill < 10) {
											powerFill += 2;
										} else {
											actionState = 0;
										}
										break;
									case 2:
										if (powerFill < 20) {
											powerFill += 2;
										} else {
											actionState = 0;
										}
										break;
									case 3:
										if (powerFill < 30) {
											powerFill += 2;
										} else {
											actionState = 0;
										}
										break;
									case 4:
										if (powerFill < 40) {
											powerFill += 2;
										} else {
											actionState = 0;
										}
										break;
									case 5:
										if (powerFill < 50) {
											powerFill += 2;
										} else {
											actionState = 2;
										}
										break;
									}
									break;

								// Push phase: the meter drains 1 px per paint (50 paints from
								// full) while the hit sound starts every paint and each key 0
								// release adds to pressCount. When the meter is empty, more than
								// cycleLimit releases move the clown one step toward the win. Then
								// the charge, press count and limit are reset.
								case 2: //small state (decay meter down)
									if (frameTick < 1000000) {
										frameTick++;
									} else {
										frameTick = 0;
									}
									// The prompt blinks, drawn on two paints out of every four.
									if (frameTick % 4 < 2) {
										graphics.setColor(0,0,0);
										graphics.fillRect(screenWidth/2-30, screenHeight/2-4, 60, 12);
										game.font.drawString(graphics, "Press '0'", screenWidth/2,screenHeight/2-6,Graphics.TOP|Graphics.HCENTER);
										frameCounter = 0;
									}

									if (powerFill > 0) {
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
										powerFill -= 1;
									} else {
										if (game.soundState == 0) {
											try {
												hitSound.start();
											} catch (Exception e) {}
										}
										// clownState stops at 3 here; the state 3 branch then
										// turns it into the win state 4.
										if ((pressCount > cycleLimit) && (clownState < 3)) {
											wobbleOffset = 0;
											clownState += 1;
										}
										powerCharge = 0;
										cycleLimit = Math.abs(rng.nextInt() % 6) + 10;
										pressCount = 0;
										actionState = 0;
									}

									break;

								// Opposing drain: meterDecay falls 1 px per paint. The clown then
								// gains a step unless it is already at -3, and the opposing rounds
								// start over.
								case 3: //small state (retract meter)
									if (meterDecay > 0) {
										meterDecay--;
									} else {
										if ((clownState > -3)) {
											clownState -= 1;
											wobbleOffset = 0;
										}
										roundCounter = 0;
										actionState = 0;
									}
									break;
								}

							}

							graphics.drawImage(scoreImage, 0, screenHeight, 36);

							drawTime(graphics);
							if ((clownState > -3 && clownState < 3)
									&& ((actionState == 0) || (actionState == 1))) {
								// The arrow moves one slot per paint, bouncing over playerX 0..4.
								// Drawn at 40 + 20 * playerX with anchor 33 (bottom, centre), it
								// sits at x 40, 60, 80, 100 or 120. The green mark at 60 + 20 *
								// targetSlot lines up with playerX = targetSlot + 1, the position
								// key 5 requires.
								switch (aimDirection) {
								case 0:
									if (playerX < 4) {
										playerX += 1;
									} else {
										aimDirection = 1;
									}
									break;
								case 1:
									if (playerX > 0) {
										playerX -= 1;
									} else {
										aimDirection = 0;
									}
									break;
								}
							}
							graphics.drawImage(cursorImage, 40 + (playerX * 20),
									25, 33);

							graphics.setColor(255, 0, 0);
							graphics.fillRect(40, 25, 80, 10);
							// The mark is green while key 5 may be accepted or the opponent is
							// draining, and black while the player is charging or pushing.
							switch (actionState) {
							case 0:
							case 3:
								graphics.setColor(0, 255, 0);
								graphics.fillRect(60 + (20 * targetSlot), 25, 6, 10);
								break;
							case 1:
							case 2:
								graphics.setColor(0, 0, 0);
								graphics.fillRect(60 + (20 * targetSlot), 25, 6, 10);
								break;
							}
							graphics.setColor(0, 0, 0);
							graphics.drawRect(40, 25, 80, 10);
							break;
						case 1: //round end game round state 1
							graphics.drawImage(leftFrames[1], 53, 47, 4 | 16);
							graphics.drawImage(rightFrames[3], 78, 110, 4 | 16);
							graphics.drawImage(scoreImage, 0, screenHeight, 36);
							// Reached only from the win state, so the seconds left become the
							// score shown on the card.
							roundTotal = timeLeft;
							roundPhase = 2;
							break;
						case 2:
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							game.font.drawString(graphics, "You Win ", game.width/2, 168 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Your Score:  "
									+ (roundTotal), game.width/2, 178 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							if (slideOffset < 204) {
								slideOffset += 12;
							} else {
								roundPhase = 3;
							}
							break;
						case 3: //round end roundPhase 3
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							game.font.drawString(graphics, "You Win ", game.width/2, 168 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							game.font.drawString(graphics, "Your Score:  "
									+ (roundTotal), game.width/2, 178 - slideOffset + screenHeight, Graphics.HCENTER|Graphics.TOP);
							break;
						}
						break;
					}
					break;

				case 10:
					graphics.drawImage(headerImage, screenWidth/2, 0, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(scorecardImage, screenWidth / 2, 85, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(handImage, 116, 143, 4 | 16);
					break;
				}

				break; //end of level 3



			case 4:
				//Level 4
				switch (subState) {
				case 0: //prepare the falling sprites of the intro
					animalFrames = null;
					fallingSprites = null;
					fallingSprites2 = null;
					System.gc();
					animalFrames = new Image[3];
					try {
						for (int i = 0; i < animalFrames.length; i++) {
							animalFrames[i] = Image.createImage("/skull" + (i + 1) + ".png");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					fallingSprites = new int[21][6];
					for (int i = 0; i < fallingSprites.length; i++) {
						fallingSprites[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						fallingSprites[i][1] = Math.abs(rng.nextInt() % 7) + i / 7 * 26 - 15;
						fallingSprites[i][2] = -40;
						fallingSprites[i][3] = fallingSprites[i][1];
						fallingSprites[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					fallingSprites2 = new int[21][6];
					for (int i = 0; i < fallingSprites2.length; i++) {
						fallingSprites2[i][0] = Math.abs(rng.nextInt() % animalFrames.length);
						fallingSprites2[i][1] = Math.abs(rng.nextInt() % 7) + (i / 7 + 3) * 26 - 15;
						fallingSprites2[i][2] = -40;
						fallingSprites2[i][3] = fallingSprites2[i][1];
						fallingSprites2[i][4] = game.height - Math.abs(rng.nextInt() % 10) - i % 7 * 30 - 15;
						fallingSprites2[i][5] = 28 - (Math.abs(rng.nextInt() % 5) << 1) - i / 2;
					}
					screenState = 23;
					break;
				case 1:
					// The fixed booth is drawn first each paint; during play the scrolling scale
					// is drawn over it.
					graphics.drawImage(bgImage, 0, 0, 4 | 16);
					graphics.drawImage(baseImage, 0, 49, 4 | 16);
					graphics.drawImage(boardImage, 21, -9, 4 | 16);
					graphics.drawImage(boxImage, 70, 54, 4 | 16);
					switch (stage) {
					case 0:
						if (slideOffset < 65) {
							graphics.drawImage(headerImage, screenWidth / 2, 0 - slideOffset, Graphics.HCENTER|Graphics.TOP);
							slideOffset += 5;
							break;
						}
						try {
							scorecardImage = null;
							handImage = null;
							headerImage = null;
							System.gc();
							// bgImage, baseImage, boardImage and boxImage are not loaded here;
							// they come from screenState 220.
							scoreDigits = new Image[10];
							timeDigits = new Image[10];
							for (int i = 0; i < scoreDigits.length; i++) {
								timeDigits[i] = Image.createImage("/n4" + i + ".png");
								scoreDigits[i] = Image.createImage("/s" + i + ".png");
							}
							eyeFrames = new Image[3];
							eyeFrames[0] = Image.createImage("/eye1.png");
							eyeFrames[1] = Image.createImage("/eye.png");
							eyeFrames[2] = Image.createImage("/eye2.png");
							endImage1 = Image.createImage("/end0.png");
							endImage2 = Image.createImage("/end1.png");

							hitWeaponImage = Image.createImage("/bat1.png");
							cursorImage = Image.createImage("/bat0.png");
							powerBarImage = Image.createImage("/p0.png");
							powerBarBackImage = Image.createImage("/p1.png");
							scoreImage = Image.createImage("/splat.png");
							scorecardImage = Image.createImage("/sbg.png");
							handImage = Image.createImage("/m0.png");
							try {
								hitSoundStream = this.getClass().
								getResourceAsStream("/hit4.mid");
								hitSound = Manager.createPlayer(hitSoundStream, "audio/midi");
								hitSound.realize();
							} catch(IOException ioe) { System.out.println(""+ioe); }
							catch(MediaException me) { me.printStackTrace(); }

							try {
								successSoundStream = this.getClass().
								getResourceAsStream("/up4.mid");
								successSound = Manager.createPlayer(successSoundStream, "audio/midi");
								successSound.realize();
							} catch(IOException ioe) { System.out.println(""+ioe); }
							catch(MediaException me) { me.printStackTrace(); }
						} catch (Exception e) {
							System.out.println("Error in image 0" + e);
						}
						slideOffset = 0;
						stage = 1;
						break;
					case 1:
						// Six copies of the background are stacked upward, one screen apart. A
						// copy is drawn only when its top lies within one screen height above or
						// below the top of the view.
						for (int i = 0; i < 6; i++) {
							if (0-i*screenHeight + scrollY >= -screenHeight) {
								if (0 - i * screenHeight + scrollY < screenHeight) {
									graphics.drawImage(bgImage, 0, 0 - i * screenHeight + scrollY, 4 | 16);
								}
							}
						}

						graphics.drawImage(baseImage, 0, 49+scrollY, 4 | 16);
						// 17 boards, 53 px apart, with board i labelled 10 * i. Boards up to i 9
						// use two digits (i and 0, so "30"), and from 10 on they use three (1, i -
						// 10 and 0, so i 14 gives "140"). Boards are drawn only within half a
						// screen of the view.
						for (int i=0;i < 17; i++) {
							if (-9 - i * 53 + scrollY >= -screenHeight /2) {
								if (-9 - i * 53 + scrollY < screenHeight + screenHeight/2) {
									if ((i >= 0) && (i <= 9)) {
										graphics.drawImage(timeDigits[i], game.width - 15, 53-i*53 + scrollY, 24);
										graphics.drawImage(timeDigits[0], game.width - 5, 53-i*53 + scrollY, 24);
									} else {
										graphics.drawImage(timeDigits[1], game.width - 28, 53-i*53 + scrollY, 24);
										graphics.drawImage(timeDigits[i-10], game.width - 15, 53-i*53 + scrollY, 24);
										graphics.drawImage(timeDigits[0], game.width - 2, 53-i*53 + scrollY, 24);

										// A fixed "170" label above the boards, drawn whenever any
										// board from 10 up is in view.
										graphics.drawImage(timeDigits[1], game.width - 28, -855 + scrollY, 24);
										graphics.drawImage(timeDigits[7], game.width - 15, -855 + scrollY, 24);
										graphics.drawImage(timeDigits[0], game.width - 2, -855 + scrollY, 24);
									}
									graphics.drawImage(boardImage, 21, -9 - i * 53 + scrollY, 4 | 16);
								}
							}
						}
						// The top picture appears once the view is near the top. endImage1 with
						// eyeFrames[0] is used once scrollY reaches 68 + 4 * screenHeight, and
						// endImage2 with the other eyes before that.
						if (4 - screenHeight * 4 + scrollY >= -screenHeight / 2) {
							if (-14 - screenHeight * 4 + scrollY >= 54) {
								graphics.drawImage(endImage1, 88, -95 - screenHeight * 4 + scrollY, Graphics.TOP|Graphics.HCENTER);
								graphics.drawImage(eyeFrames[0], 72, -63 - screenHeight * 4 + scrollY, 4 | 16);
								graphics.drawImage(eyeFrames[0], 96, -63 - screenHeight * 4 + scrollY, 4 | 16);
							} else {
								graphics.drawImage(endImage2, 88, -95 - screenHeight * 4 + scrollY, Graphics.TOP|Graphics.HCENTER);
								graphics.drawImage(eyeFrames[1], 72, -63 - screenHeight * 4 + scrollY, 4 | 16);
								graphics.drawImage(eyeFrames[2], 96, -63 - screenHeight * 4 + scrollY, 4 | 16);
							}
						}
						graphics.drawImage(boxImage, 70, 54, 4 | 16);
						switch (actionState) {
						// Aim phase: the charge drains 6 every third paint while the target
						// bounces inside x 37..109, y 57..93. Its speed is ±2 times powerCharge /
						// 30 + 1, so at 0 charge it moves 2 px per paint and at the full 204 it
						// moves 14 px.
						case 0://target bouncing, power meter draining
							if (frameTick < 1000000) {
								frameTick++;
							} else {
								frameTick = 0;
							}
							if (frameTick % 3 == 0) {
								if (powerCharge - 6 > 0) {
									powerCharge -= 6;
								} else {
									powerCharge = 0;
								}
							}
							graphics.drawImage(cursorImage, playerX, playerY, 4 | 16);
							// The position is clamped before the move, so the target can end a
							// paint up to one step outside the box; the next paint pulls it back
							// and flips its direction.
							if (playerX < 37) {
								playerX = 37;
								velocityX = -velocityX;
							}
							if (playerX > 109) {
								playerX = 109;
								velocityX = -velocityX;
							}
							if (playerY < 57) {
								playerY = 57;
								velocityY = -velocityY;
							}
							if (playerY > 93) {
								playerY = 93;
								velocityY = -velocityY;
							}
							playerX += velocityX * ((powerCharge / 30) + 1);
							playerY += velocityY * ((powerCharge / 30) + 1);
							graphics.drawImage(powerBarBackImage, 156, 0 + scrollY, 4 | 16);
							// The foreground bar is clipped to its top 204 - powerCharge rows, so
							// more of the back image shows as the charge rises.
							graphics.setClip(156, 0 + scrollY, 20, (204 - powerCharge) + scrollY);
							graphics.drawImage(powerBarImage, 156, 0 + scrollY, 4 | 16);
							break;
						case 1://begins swing
							// Swing: the impact point is fixed 5 px right of and 65 px below the
							// target's corner. With the target in 57..93, hitPosY falls around
							// 122..158, inside the ring table of updateHitZone.
							graphics.drawImage(hitWeaponImage, playerX - 12, playerY + 26, 4 | 16);
							graphics.drawImage(powerBarBackImage, 156, 0 + scrollY, 4 | 16);
							graphics.setClip(156, 0 + scrollY, 20, (204 - powerCharge) + scrollY);
							graphics.drawImage(powerBarImage, 156, 0 + scrollY, 4 | 16);
							hitPosX = playerX - 12 + 17;
							hitPosY = playerY + 26 + 39;
							actionState = 2;
							break;
						case 2:
							// Impact paint: the sounds, splash, ring and score are all handled
							// once, then the marker starts to rise.
							if (game.soundState == 0) {
								try {
									hitSound.start();
								} catch (Exception e) {}
							}
							graphics.drawImage(scoreImage, playerX - 12-23, playerY + 26+17, 4 | 16);
							graphics.drawImage(hitWeaponImage, playerX - 12, playerY + 26, 4 | 16);
							graphics.drawImage(powerBarBackImage, 156, 0 + scrollY, 4 | 16);
							graphics.setClip(156, 0 + scrollY, 20, (204 - powerCharge) + scrollY);
							graphics.drawImage(powerBarImage, 156, 0 + scrollY, 4 | 16);

							updateHitZone();
							// powerCharge 0..204 maps to 0..932 and is scaled by (hitZone+1)/5.
							// In the centre ring (hitZone 4) the factor is 5/5, so full charge
							// gives 932 and half charge (102) gives 466; outside every ring it is 1/5.
							score = ((powerCharge * 932 / 204) * (hitZone + 1) / 5);

							if (game.soundState == 0) {
								try {
									successSound.start();
								} catch (Exception e) {}
							}
							actionState = 3;
							break;
						case 3://move up
							graphics.drawImage(cursorImage, playerX, playerY + scrollY, 4 | 16);
							// The view climbs 8 px per paint and snaps to score at the end.
							// roundTotal maps the height onto the scale: 466 gives 466 * 160 / 832
							// = 89, and 932 would give 179, which is capped to 170, the highest
							// label.
							if (scrollY < score - 8) {
								scrollY += 8;
							} else {
								scrollY = score;
								roundTotal = (scrollY * 160 / 832);

								actionState = 4;
								if (roundTotal > 170) {
									roundTotal = 170;
								}
							}
							break;
						case 4: //round end: hand, scorecard and total
							// The result card slides 12 px per paint; at 204 roundPhase 3 lets key
							// 5 end the attempt.
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							drawTotal(graphics);

							if (slideOffset < 204) {
								slideOffset += 12;
							} else {
								roundPhase = 3;
							}
							break;
						case 5:
							roundPhase = 3;
							graphics.drawImage(handImage, 36, 86 - slideOffset + screenHeight, 20);
							graphics.drawImage(scorecardImage, 16, 156 - slideOffset + screenHeight, 20);
							drawTotal(graphics);
							break;
						}
						break;
					}
					break;

				case 10:
					graphics.drawImage(bgImage, 0, 0, 4 | 16);
					graphics.drawImage(baseImage, 0, 49, 4 | 16);

					graphics.drawImage(boardImage, 21, -9, 4 | 16);
					graphics.drawImage(boxImage, 70, 54, 4 | 16);
					graphics.drawImage(headerImage, screenWidth/2, 0, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(scorecardImage, screenWidth / 2, 85, Graphics.HCENTER|Graphics.TOP);
					graphics.drawImage(handImage, 116, 143, 4 | 16);
					break;
				}

				break; //end of level 4
			}
			break;

		case 1: //levelEnd (display scorecard)
			// Final scorecard: the best totals of the four levels and their sum. Key 5 here, with
			// attempt 3 and level 4, leads to screenState 134.
			graphics.drawImage(bgImage, 0, 0, 4 | 16);
			graphics.drawImage(scorecardImage, game.width/2, 103, 17);
			game.font.drawString(graphics, "Scorecard", game.width/ 2, 108, Graphics.TOP|Graphics.HCENTER);
			for (int j=0;j<4;j++) {
				game.font.drawString(graphics,
						game.canvas.gameNames[j] + ":"
						+ (levelScores[j]), game.width/2, 123+j*15, Graphics.TOP|Graphics.HCENTER);
			}
			game.font.drawString(graphics, "Total Score: " + totalScore, game.width/2, 173, Graphics.HCENTER|Graphics.TOP);

			break;

		case 2: //startScreenHelp
			// Help for the coming level, titled with game.canvas.gameNames[level - 1].
			// game.canvas.drawPagedText pages the text, keys 2 and 8 change game.canvas.pageIndex,
			// and key 5 starts the attempt.
			graphics.setColor(0,0,0);
			graphics.fillRect(0,0,176,208);
			graphics.drawImage(bgImage, 0, 0, 20);
			graphics.drawImage(scorecardImage, game.width/2, 67, Graphics.HCENTER|Graphics.TOP);
			graphics.drawImage(handImage, 47, 51, 4 | 16);
			game.font.drawString(graphics, game.canvas.gameNames[level - 1], game.width/2, 85, Graphics.HCENTER|Graphics.TOP);
			switch (level) {
			case 1:
				game.canvas.textLines = new String[] {
						"Use your mobile",
						"keypad to shoot as",
						"many ducks as you",
						"can in 60 seconds.",
						"You have 3 attempts",
						"and your best attempt",
						"score is carried forward",
						"to the total scorecard"
				};
				game.canvas.drawPagedText(graphics, game.canvas.textLines,105, 6, 15);
				break;
			case 2:
				game.canvas.textLines = new String[] {
						"Use the mallet to whack",
						"the rats that pop up.",
						"Press the corresponding",
						"number on the hole",
						"where the rats appear",
						"to give them a sound",
						"whack. You have 60",
						"seconds per attempt",
						"and the best of 3",
						"attempt scores is",
						"carried forward to",
						"the total scorecard"
				};
				game.canvas.drawPagedText(graphics, game.canvas.textLines,105, 6, 15);
				break;
			case 3:
				game.canvas.textLines = new String[] {
						"Press the joystick / 5",
						"when the arrow is over",
						"over meter to build up",
						"your power. When the",
						"power meter is full,",
						"rapidly press '0' to",
						"push against Bonzo",
						"the Clown.You have",
						"3 attempts and your",
						"best attempt score is",
						"carried forward to",
						"the total scorecard"
				};
				game.canvas.drawPagedText(graphics, game.canvas.textLines,105, 6, 15);
				break;
			case 4:

				game.canvas.textLines = new String[] {
						"Press the joystick / 5",
						"to rapidly build up",
						"your power meter.",
						"When you have built",
						"up enough power, time",
						"yourself perfectly and",
						"press '0' to punch the",
						"target in the centre.",
						"You have 3 attempts",
						"and your best attempt",
						"score is carried forward",
						"to the total scorecard"
				};
				game.canvas.drawPagedText(graphics, game.canvas.textLines,105, 6, 15);
				break;
			}

			break;

		// End of attempt, reached from key 5 on the result card or, in level 3, from the loss
		// state. The level assets are released first; then this attempt's roundTotal may replace
		// the level's best, the menu images are loaded and the next screen is chosen.
		case 21://end of attempt
			switch (level) {
			case 1:

				bgImage = null;
				bgLeft2 = null;
				bgRight2 = null;
				hitWeaponImage = null;
				cursorImage = null;
				scoreImage = null;
				shotsImage = null;
				dashImage = null;
				scoreLabelImage = null;
				timeDigits = null;
				scoreDigits = null;
				fireFrames = null;
				hitFrames = null;
				leftFrames = null;
				rightFrames = null;

				hitSound = null;
				successSound = null;
				hitSoundStream = null;
				successSoundStream = null;
				System.gc();
				break;
			case 2:
				bgImage = null;
				hitWeaponImage = null;
				cursorImage = null;
				scoreImage = null;
				shotsImage = null;
				dashImage = null;
				scoreLabelImage = null;
				timeDigits = null;
				scoreDigits = null;
				hitFrames = null;
				leftFrames = null;
				hitSound = null;
				successSound = null;
				hitSoundStream = null;
				successSoundStream = null;
				System.gc();
				if (shotsFired > 0) {
					// Recomputes the same accuracy-weighted total as roundPhase 1, from the same
					// score and shot counts.
					accuracy = (score/10) * 100 / shotsFired;
					roundTotal = (score * accuracy / 100);
				} else {
					score = 0;
					accuracy = 0;
					roundTotal = 0;
				}
				break;
			case 3:
				bgImage = null;
				scoreImage = null;
				scoreLabelImage = null;
				timeDigits = null;
				scoreDigits = null;
				leftFrames = null;
				rightFrames = null;
				cursorImage = null;
				hitSound = null;
				hitSoundStream = null;
				powerImage = null;
				System.gc();
				// Only a win (clownState 4) scores the seconds left; a loss scores nothing.
				roundTotal = clownState == 4 ? timeLeft : 0;
				break;
			case 4:
				bgImage = null;
				baseImage = null;
				boardImage = null;
				boxImage = null;
				scoreDigits = null;
				endImage1 = null;
				endImage2 = null;
				eyeFrames = null;
				hitWeaponImage = null;
				cursorImage = null;
				powerBarImage = null;
				powerBarBackImage = null;
				scoreImage = null;
				scorecardImage = null;
				handImage = null;
				hitSound = null;
				successSound = null;
				hitSoundStream = null;
				successSoundStream = null;
				powerImage = null;
				System.gc();
				break;
			}
			//check for best attempt

			if ( roundTotal > levelScores[level - 1])
			{
				// Only a strictly higher total replaces the stored one, so the best of the three
				// attempts is kept.
				levelScores[level - 1] =  roundTotal;
			}

			// The menu background, hand and card are loaded again here; the next screen either
			// replaces them or draws them.
			try {
				scorecardImage = Image.createImage("/menubg.png");
				handImage = Image.createImage("/imghand.png");
				bgImage = Image.createImage("/intro.png");

			} catch (Exception e) {
				System.out.println("Error in image 220" + e);
			}

			// After attempts 1 and 2 the same level is played again. After the third, the next
			// level starts at attempt 1 via the loading screen, and after level 4 the best totals
			// are summed for the final scorecard.
			if (attempt < 3)
			{
				attempt = attempt + 1;
				resetLevel();
				screenState = 220;
			} else {

				//Game end controller
				if (level < 4)
				{
					level++;
					resetLevel();
					attempt = 1;
					screenState = 222;
				} else {
					totalScore = levelScores[0] + levelScores[1] + levelScores[2] + levelScores[3];
					screenState = 1;
				}
			}

			break;
		// Runs one paint after 222 drew its loading text, so that text stays on screen while these
		// images load; the help screen follows.
		case 22://reload the menu images, then show the help screen
			bgImage = null;
			handImage = null;
			scorecardImage = null;
			System.gc();
			try {
				scorecardImage = Image.createImage("/menubg.png");
				handImage = Image.createImage("/imghand.png");
				bgImage = Image.createImage("/intro.png");

			} catch (Exception e) {
				System.out.println("Error in image 220" + e);
			}
			screenState = 2;
			break;
		case 133: //end state back to menu
			// Quit: clears the screen to black, sets Carnival.state to 15 and shows game.canvas.
			graphics.setColor(0);
			graphics.fillRect(0,0,176,208);
			Carnival.state = 15;
			game.display.setCurrent(game.canvas);
			break;
		case 134: //game end state back to menu
			returnToMenu();
			break;
		case 220: //attempt scorecard
			// Attempt setup. Resetting the level leaves subState at 0, so the next playing paint
			// builds the intro. The card, background and attempt image are loaded for the hold
			// screen, along with each level's booth pieces.
			resetLevel();
			bgImage = null;
			handImage = null;
			scorecardImage = null;
			System.gc();
			try {
				scorecardImage = Image.createImage("/imgattemptbg.png");
				bgImage = Image.createImage("/gamebg" + level + ".png");
				handImage = Image.createImage("/imgattempt" + attempt + ".png");
				switch (level) {
				case 1:
					bgLeft0 = Image.createImage("/bg1l0.png");
					bgRight0 = Image.createImage("/bg1r0.png");
					bgLeft1 = Image.createImage("/bg1l1.png");
					bgRight1 = Image.createImage("/bg1r1.png");
					bgLeft2 = Image.createImage("/bg1l2.png");
					bgRight2 = Image.createImage("/bg1r2.png");
					break;
				case 2:
					headerImage = Image.createImage("/header2.png");
					break;
				case 3:
					headerImage = Image.createImage("/header3.png");
					break;
				case 4:
					headerImage = Image.createImage("/header4.png");
					baseImage = Image.createImage("/base.png");
					boardImage = Image.createImage("/bbg.png");
					boxImage = Image.createImage("/box.png");
					break;
				}
			} catch (Exception e) {
				System.out.println("Error in image 220" + e);
			}

			screenState = 0;
			break;
		case 222://loading screen before the next level
			// Draws the loading line and moves to 22, which does the slow loading on the next
			// paint.
			graphics.setColor(0, 0, 0); graphics.fillRect(0, 0, 176, 208);
			game.font.drawString(graphics,"Loading...", game.width/2, game.height/2, Graphics.HCENTER|Graphics.TOP);
			screenState = 22;
			break;

		case 23: //loadingscreen
			// Each sprite falls by its step only while the next position is still above its stop
			// line, so it halts short of the line rather than on it: a step of 28 from -40 with a
			// line at 150 stops at 128. Sprites are drawn from last to first, so sprite 0, whose
			// stop line is lowest, ends up on top.
			for (int s=fallingSprites.length-1;s>=0;s--) {
				if (fallingSprites[s][2] +fallingSprites[s][5] < fallingSprites[s][4]) {
					fallingSprites[s][2] += fallingSprites[s][5];
				}
				graphics.drawImage(animalFrames[fallingSprites[s][0]],
						fallingSprites[s][1], fallingSprites[s][2], 4 | 16);
			}
			for (int s=fallingSprites2.length-1;s>=0;s--) {
				if (fallingSprites2[s][2] +fallingSprites2[s][5] < fallingSprites2[s][4]) {
					fallingSprites2[s][2] += fallingSprites2[s][5];
				}
				graphics.drawImage(animalFrames[fallingSprites2[s][0]],
						fallingSprites2[s][1], fallingSprites2[s][2], 4 | 16);
			}
			// Once animCounter reaches 40, the hold screen (subState 10) takes over with both
			// counters cleared.
			if (animCounter < 40) {
				animCounter++;
			} else {
				frameCounter = 0;
				animCounter = 0;
				screenState = 0;
				subState = 10;
			}


			break;
		}

	}
	private int paintCount;

	/**
	 * Draws a drop anchored top-centre (17), but only while its y is at most game.height - 30.
	 */
	private void drawBlood(Graphics graphics, int x, int y) {
		if (y <= game.height - 30) {
			graphics.drawImage(bloodDropFrames[0], x, y, 17);
		}
	}

	/**
	 * Key handling only changes fields for the next paint. Each case accepts both a keypad
	 * constant and a negative code, and while paused nothing reacts except the pause toggle.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -7:
		case KEY_POUND:
			if (screenState == 0 && subState == 1) {
				switch (level) {
				case 1:
					if (stage == 3) {
						// Pause toggles only during play, and a repaint is requested so the PAUSED
						// band, or the game, shows at once.
						paused = !paused;
						this.repaint();
					}
					break;
				case 2:
				case 3:
				case 4:
					if (stage == 1) {
						paused = !paused;
						this.repaint();
					}
					break;
				}
			}
			break;
		case -6:
		case KEY_STAR:
			if (!paused)
				if (screenState == 0 && subState == 1) {
					switch (level) {
					case 1:
						if (stage == 3) {
							// Quitting goes through screenState 133 on the next paint, and only
							// while not paused and during play.
							screenState = 133;
						}
						break;
					case 2:
					case 3:
					case 4:
						if (stage == 1) {
							screenState = 133;
						}
						break;
					}
				}
			break;

		case -5:
		case KEY_NUM5:
			if (!paused) {
				switch (screenState) { //main state

				case 0: //system
					switch (subState) {

					case 10: //subState 10
						subState = 1;
						break;

					case 1: //sub2
						switch (level) {
						case 1:
							if (stage == 3) {
								if (roundPhase == 0) {
									// A shot needs time left, shots left and the previous flash
									// finished. It is counted here, before paint tests it against
									// the targets.
									if (timeLeft > 0 && shotsLeft > 0 && actionState == 0) {

										shotsFired++;
										shotsLeft--;
										actionState = 1;
									}
								} else if (roundPhase == 3) {
									screenState = 21;
								}
							}
							break;
						case 2:
							if (stage == 1) {
								if (roundPhase == 0) {
									// In level 2, key 5 strikes hole 5; like every strike key, it
									// is taken only while the hand is idle.
									if (timeLeft > 0 && actionState == 0 && shotsLeft > 0) {

										shotsFired++;
										shotsLeft--;
										subAction = 0;
										actionState = 5;
									}
								} else if (roundPhase == 3) {
									screenState = 21;
								}
							}
							break;
						case 3:
							if (subState == 1) {
								if (stage == 1) {
									if (roundPhase == 0) {
										// A press counts only when the arrow sits on the green
										// slot (playerX - 1 == targetSlot), the meter is idle and
										// the contest is undecided. Up to five presses fill the
										// meter.
										if (timeLeft > 0 && clownState > -3 && clownState < 3 && actionState == 0 && (playerX - 1) == targetSlot) {
											if (powerCharge < 5) {

												powerCharge++;
												actionState = 1;
											}
										}
									} else if (roundPhase == 3) {
										screenState = 21;
									}
								}
							}
							break;
						case 4:
							if (subState == 1) {
								if (stage == 1) {
									if (roundPhase == 0) {
										// In level 4, key 5 ends the attempt at actionState 5 or
										// once roundPhase is 3.
										if (actionState == 5) {
											screenState = 21;
										}
									} else if (roundPhase == 3) {
										screenState = 21;
									}
								}
							}
							break;
						}
						break;
					}

					break;

				// From the final scorecard, attempt is 3 after level 4, so this leads to
				// screenState 134. The other branches restart an attempt or a level through
				// screenState 220.
				case 1: //levelEnd to next level
					if (attempt < 3)
					{
						attempt += 1;
						resetLevel();
						screenState = 220;
					} else {
						if (level < 4)
						{	attempt = 1;
							level += 1;
							resetLevel();
							screenState = 220;

						} else {
							screenState = 134;
						}
					}
					break;

				case 2: //startScreenHelp
					// Help is done: set up the first attempt and reset the help paging.
					screenState = 220;
					game.canvas.pageIndex = 0;
					break;

				}
			}
			break;

		case -4:
		case KEY_NUM6:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						switch (subState) {
						case 1:
							if (stage == 3) {
								if (roundPhase == 0) {
									if (timeLeft > 0) {
										// Level 1 movement keys set the direction while held, and
										// keyReleased clears it.
										moveDirection = 6;
									}
								}
							}
							break;
						}
						break;
					case 2:
						if (subState == 1) {
							if (stage == 1) {
								if (roundPhase == 0) {
									if (timeLeft > 0 && actionState == 0 && shotsLeft > 0) {
										shotsFired++;
										shotsLeft--;
										subAction = 0;
										// In level 2, key 6 strikes the bottom-right hole and
										// spends one strike.
										actionState = 6;
									}
								}
							}
						}
						break;
					}
					break;
				}
			}
			break;

		case -3:
		case KEY_NUM4:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						switch (subState) {
						case 1:
							if (stage == 3) {
								if (roundPhase == 0) {
									if (timeLeft > 0) {
										moveDirection = 4;
									}
								}
							}
							break;
						}
						break;
					case 2:
						if (subState == 1) {
							if (stage == 1) {
								if (roundPhase == 0) {
									if (timeLeft > 0 && actionState == 0 && shotsLeft > 0) {
										shotsFired++;
										shotsLeft--;
										subAction = 0;
										actionState = 4;
									}
								}
							}
						}
						break;
					}
					break;
				}
			}
			break;

		case -2:
		case KEY_NUM8:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						switch (subState) {
						case 1:
							if (stage == 3) {
								if (roundPhase == 0) {
									if (timeLeft > 0) {
										moveDirection = 8;
									}
								}
							}
							break;
						}
					}
					break;

				case 2:
					// On the help screen, keys 8 and 2 page forward and back through
					// game.canvas.pageIndex.
					game.canvas.pageIndex += 1;
					break;


				}
			}
			break;

		case -1:
		case KEY_NUM2:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						switch (subState) {
						case 1:
							if (stage == 3) {
								if (roundPhase == 0) {
									if (timeLeft > 0) {
										moveDirection = 2;
									}
								}
							}
							break;
						}
						break;
					case 2:
						if (subState == 1) {
							if (stage == 1) {
								if (roundPhase == 0) {
									if (timeLeft > 0 && actionState == 0 && shotsLeft > 0) {
										shotsFired++;
										shotsLeft--;
										subAction = 0;
										actionState = 2;
									}
								}
							}
						}
						break;
					}
					break;

				case 2:
					game.canvas.pageIndex -= 1;
					break;
				}
			}
			break;


		// Keys 1 and 3 act only in level 2, where they strike the top-left and top-right holes.
		case KEY_NUM1:
			if (!paused) {
				switch (screenState) {
				case 0:
					switch (level) {
					case 2:
						if (subState == 1) {
							if (stage == 1) {

								if (roundPhase == 0) {
									if (timeLeft > 0 && actionState == 0 && shotsLeft > 0) {
										shotsFired++;
										shotsLeft--;
										subAction = 0;
										actionState = 1;
									}
								}
							}
						}
						break;
					}
					break;
				}
			}
			break;

		case KEY_NUM3:
			if (!paused) {
				switch (screenState) {
				case 0:
					switch (level) {
					case 2:
						if (subState == 1) {
							if (stage == 1) {

								if (roundPhase == 0) {
									if (timeLeft > 0 && actionState == 0 && shotsLeft > 0) {
										shotsFired++;
										shotsLeft--;
										subAction = 0;
										actionState = 3;
									}
								}
							}
						}
						break;
					}
					break;
				}
			}
			break;

		case KEY_NUM0:
			if (!paused) {
				switch (screenState) {
				case 0:
					if (subState == 1) {
						switch (level) {
						case 4:
							if (stage == 1) {
								if (roundPhase == 0) {
									if (actionState == 0) {
										// Key 0 swings once in level 4, and only from the aim
										// phase; paint then runs the swing steps.
										actionState = 1;
									}
								}
							}
							break;
						}
					}
					break;
				}
			}
			break;
		default: //pressOtherKeys
			break;
		}
	}

	/**
	 * Key releases drive three things: level 4 charging with key 5, stopping level 1 cursor
	 * movement, and counting key 0 during the level 3 push phase.
	 */
	public final void keyReleased(int keyCode) {
		switch (keyCode) {
		case -5:
		case KEY_NUM5:
			if (!paused) {
				switch (screenState) {
				case 0:
					switch (level) {

					case 4:
						if (subState == 1) {
							if (stage == 1) {
								if (roundPhase == 0) {
									if (actionState == 0) {
										// Each release adds 8, snapping to 204 from 196 up: 25
										// releases give 200 and the 26th gives 204. The aim phase
										// drains 6 every third paint meanwhile, so the charge only
										// builds with fast tapping.
										if (powerCharge < 196) {
											powerCharge += 8;
										} else {
											powerCharge = 204;
										}
									}
								}
							}
						}
						break;
					}
					break;
				}
			}
			break;
		case -4:
		case KEY_NUM6:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						if (stage == 3) {
							if (roundPhase == 0) {
								// Releasing any direction key stops movement, even while another
								// direction key is still held.
								moveDirection = 0;
							}
						}
						break;
					}
					break;
				}
			}
			break;
		case -3:
		case KEY_NUM4:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						if (stage == 3) {
							if (roundPhase == 0) {
								moveDirection = 0;
							}
						}
						break;
					}
					break;
				}
			}
			break;
		case -2:
		case KEY_NUM8:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						if (stage == 3) {
							if (roundPhase == 0) {
								moveDirection = 0;
							}
						}
						break;
					}
					break;
				}
			}
			break;
		case -1:
		case KEY_NUM2:
			if (!paused) {
				switch (screenState) {

				case 0:
					switch (level) {
					case 1:
						if (stage == 3) {
							if (roundPhase == 0) {
								moveDirection = 0;
							}
						}
						break;
					}
					break;
				}
			}
			break;

		case KEY_NUM0:
			if (!paused) {
				switch (screenState) {
				case 0:
					if (subState == 1) {
						switch (level) {
						case 3:
							if (stage == 1) {
								if (roundPhase == 0) {
									if (actionState == 2) {
										// Only releases during the push phase count, so holding
										// key 0 down counts once.
										pressCount += 1;
									}
								}
							}

							break;
						}
					}
					break;
				}
			}
			break;
		}
	}

	/**
	 * Draws two digits with a leading zero: 7 draws "0" and "7", and 42 draws "4" and "2". Values
	 * outside 0..99 draw nothing.
	 */
	private void drawTime(Graphics graphics) {
		if (timeLeft >= 0 && timeLeft <= 9) {
			graphics.drawImage(timeDigits[0], 18, game.height - 32, 4 | 16);
			graphics.drawImage(timeDigits[timeLeft], 31, game.height - 32, 4 | 16);
		} else if (timeLeft >= 10 && timeLeft <= 99) {
			graphics.drawImage(timeDigits[(timeLeft/ 10)], 18, game.height - 32, 4 | 16);
			graphics.drawImage(
					timeDigits[(timeLeft-(timeLeft/ 10) * 10)], 31, game.height - 32, 4 | 16);
		}
	}

	/**
	 * Draws up to four digits, left-aligned from x 139 at 8 px spacing. For example, 345 draws 3,
	 * then (345 - 300) / 10 = 4, then 345 - 300 - 40 = 5. Negative values, and values of 10000 or
	 * more, draw nothing.
	 */
	private void drawScore(Graphics graphics) {
		if (score >= 0 && score <= 9) {
			graphics.drawImage(scoreDigits[score], 139, game.height - 13, 4 | 16);
		} else if (score >= 10 && score <= 99) {

			graphics.drawImage(scoreDigits[score / 10], 139, game.height - 13, 4 | 16);
			graphics.drawImage(
					scoreDigits[score - (score / 10) * 10], 147, game.height - 13, 4 | 16);
		} else if (score >= 100 && score <= 999) {
			graphics.drawImage(scoreDigits[score / 100], 139, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[
			                             (score - (score / 100) *100)/ 10], 147, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[
			                             score - (score / 100) *100 - (((score - (score / 100) *100)/ 10)*10)], 155, game.height - 13, 4 | 16);

		} else if (score >= 1000 && score <= 9999) {
			graphics.drawImage(scoreDigits[score / 1000], 139, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[
			                             (score - (score / 1000) *1000)/ 100], 147, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[
			                             (score - (score / 1000) *1000 -
			                             ((score - (score / 1000) *1000)/100) *100)/ 10], 155, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[
			                             score - (score / 1000) *1000 -
			                             ((score - (score / 1000) *1000)/100) *100 -
			                             ((score - (score / 1000) *1000 -
			                             ((score - (score / 1000) *1000)/100) *100)/10) *10], 163, game.height - 13, 4 | 16);
		}
	}

	/**
	 * Draws up to three digits on the sliding card, with x chosen per digit count so the number
	 * stays centred: 75 for one digit, 66 and 86 for two, 52, 75 and 98 for three. Values above
	 * 999 draw nothing; level 4 caps its total at 170.
	 */
	private void drawTotal(Graphics graphics) {
		if (roundTotal >= 0 && roundTotal <= 9) {
			graphics.drawImage(scoreDigits[roundTotal], 75, 169 + screenHeight - slideOffset, 20);
		} else if (roundTotal >= 10 && roundTotal <= 99) {
			graphics.drawImage(scoreDigits[roundTotal / 10], 66, 169  + screenHeight - slideOffset, 20);
			graphics.drawImage(
					scoreDigits[roundTotal - (roundTotal / 10) * 10], 86, 169  + screenHeight - slideOffset, 20);
		} else if (roundTotal >= 100 && roundTotal <= 999) {
			graphics.drawImage(scoreDigits[roundTotal / 100], 52, 169  + screenHeight - slideOffset, 20);
			graphics.drawImage(scoreDigits[(roundTotal - (roundTotal / 100) *100)
			                            					            / 10], 75, 169  + screenHeight - slideOffset, 20);
			graphics.drawImage(scoreDigits[
			                            roundTotal - (roundTotal / 100) *100 - ((roundTotal - (roundTotal / 100) *100)/10)*10], 98, 169 + screenHeight  - slideOffset, 20);
		}
	}

	/**
	 * Draws two digits with a leading zero; for example, 50 draws "5" and "0".
	 */
	private void drawShots(Graphics graphics) {
		if (shotsLeft >= 0 && shotsLeft <= 9) {
			graphics.drawImage(scoreDigits[0], 63, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[shotsLeft], 71, game.height - 13, 4 | 16);
		} else if (shotsLeft >= 10 && shotsLeft <= 99) {
			graphics.drawImage(scoreDigits[shotsLeft / 10], 63, game.height - 13, 4 | 16);
			graphics.drawImage(scoreDigits[shotsLeft - (shotsLeft / 10) * 10], 71, game.height - 13, 4 | 16);
		}
	}

	/**
	 * State 134 ends the run: the menu is shown with Carnival.state 16.
	 */
	private void returnToMenu() {
		Carnival.state = 16;
		game.display.setCurrent(game.canvas);
	}

	/**
	 * Maps the impact point to a ring using horizontal bands of hitPosY from 120 to 164. The outer
	 * rings 1 and 2 span the widest x ranges, and the centre ring 4 exists only for y above 128 up
	 * to 148. Example: (88, 131) falls in the 130..132 band within 74..102, so zone 4; (88, 120)
	 * gives 1; any y below 120 or above 164 gives 0.
	 */
	private void updateHitZone() {
		if (hitPosY == 120) {
			if (hitPosX >= 74 && hitPosX <= 100) {
				hitZone = 1;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 120 && hitPosY <= 122) {
			if (hitPosX >= 64 && hitPosX <= 110) {
				hitZone = 1;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 122 && hitPosY <= 124) {
			if ((hitPosX >= 58 && hitPosX <= 74) ||
					(hitPosX >= 102 && hitPosX <= 118)) {
				hitZone = 1;

			} else if ((hitPosX > 74) &&
					(hitPosX < 102)) {
				hitZone = 2;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 124 && hitPosY <= 126) {
			if ((hitPosX >= 54 && hitPosX <= 64) ||
					(hitPosX >= 112 && hitPosX <= 122)) {
				hitZone = 1;

			} else if ((hitPosX > 64 && hitPosX < 78) ||
					(hitPosX > 98 && hitPosX < 112)) {
				hitZone = 2;
			} else if (hitPosX >= 78 && hitPosX <= 98) {
				hitZone = 3;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 126 && hitPosY <= 128) {
			if ((hitPosX >= 50 && hitPosX <= 60) ||
					(hitPosX >= 116 && hitPosX <= 126)) {
				hitZone = 1;

			} else if ((hitPosX > 60 && hitPosX < 72) ||
					(hitPosX > 104 && hitPosX < 116)) {
				hitZone = 2;
			} else if (hitPosX >= 72 && hitPosX <= 104) {
				hitZone = 3;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 128 && hitPosY <= 130) {
			if ((hitPosX >= 48 && hitPosX <= 58) ||
					(hitPosX >= 118 && hitPosX <= 128)) {
				hitZone = 1;

			} else if ((hitPosX > 58 && hitPosX < 68) ||
					(hitPosX > 108 && hitPosX < 118)) {
				hitZone = 2;
			} else if ((hitPosX >= 68 && hitPosX < 80) ||
					(hitPosX > 96 && hitPosX <= 108)) {
				hitZone = 3;
			} else if (hitPosX >= 80 && hitPosX <= 96) {
				hitZone = 4;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 130 && hitPosY <= 132) {
			if ((hitPosX >= 44 && hitPosX <= 54) ||
					(hitPosX >= 120 && hitPosX <= 130)) {
				hitZone = 1;

			} else if ((hitPosX > 54 && hitPosX < 64) ||
					(hitPosX > 112 && hitPosX < 120)) {
				hitZone = 2;
			} else if ((hitPosX >= 64 && hitPosX < 74) ||
					(hitPosX > 102 && hitPosX <= 112)) {
				hitZone = 3;
			} else if (hitPosX >= 74 && hitPosX <= 102) {
				hitZone = 4;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 132 && hitPosY <= 134) {
			if ((hitPosX >= 42 && hitPosX <= 52) ||
					(hitPosX >= 122 && hitPosX <= 132)) {
				hitZone = 1;

			} else if ((hitPosX > 52 && hitPosX < 60) ||
					(hitPosX > 114 && hitPosX < 122)) {
				hitZone = 2;
			} else if ((hitPosX >= 60 && hitPosX < 70) ||
					(hitPosX > 104 && hitPosX <= 114)) {
				hitZone = 3;
			} else if (hitPosX >= 70 && hitPosX <= 104) {
				hitZone = 4;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 134 && hitPosY <= 142) {
			if ((hitPosX >= 40 && hitPosX <= 50) ||
					(hitPosX >= 126 && hitPosX <= 136)) {
				hitZone = 1;

			} else if ((hitPosX > 50 && hitPosX < 58) ||
					(hitPosX > 116 && hitPosX < 126)) {
				hitZone = 2;
			} else if ((hitPosX >= 58 && hitPosX < 68) ||
					(hitPosX > 108 && hitPosX <= 116)) {
				hitZone = 3;
			} else if (hitPosX >= 68 && hitPosX <= 108) {
				hitZone = 4;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 142 && hitPosY <= 146) {
			if ((hitPosX >= 40 && hitPosX <= 50) ||
					(hitPosX >= 126 && hitPosX <= 136)) {
				hitZone = 1;

			} else if ((hitPosX > 50 && hitPosX < 60) ||
					(hitPosX > 116 && hitPosX < 126)) {
				hitZone = 2;
			} else if ((hitPosX >= 60 && hitPosX < 70) ||
					(hitPosX > 106 && hitPosX <= 116)) {
				hitZone = 3;
			} else if (hitPosX >= 70 && hitPosX <= 106) {
				hitZone = 4;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 146 && hitPosY <= 148) {
			if ((hitPosX >= 42 && hitPosX <= 52) ||
					(hitPosX >= 124 && hitPosX <= 134)) {
				hitZone = 1;

			} else if ((hitPosX > 52 && hitPosX < 62) ||
					(hitPosX > 112 && hitPosX < 124)) {
				hitZone = 2;
			} else if ((hitPosX >= 62 && hitPosX < 76) ||
					(hitPosX > 100 && hitPosX <= 112)) {
				hitZone = 3;
			} else if (hitPosX >= 76 && hitPosX <= 100) {
				hitZone = 4;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 148 && hitPosY <= 152) {
			if ((hitPosX >= 44 && hitPosX <= 54) ||
					(hitPosX >= 120 && hitPosX <= 132)) {
				hitZone = 1;

			} else if ((hitPosX > 52 && hitPosX < 66) ||
					(hitPosX > 106 && hitPosX < 120)) {
				hitZone = 2;
			} else if (hitPosX >= 66 && hitPosX <= 106) {
				hitZone = 3;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 152 && hitPosY <= 154) {
			if ((hitPosX >= 46 && hitPosX <= 60) ||
					(hitPosX >= 116 && hitPosX <= 128)) {
				hitZone = 1;

			} else if ((hitPosX > 60 && hitPosX < 76) ||
					(hitPosX > 100 && hitPosX < 116)) {
				hitZone = 2;
			} else if (hitPosX >= 76 && hitPosX <= 100) {
				hitZone = 3;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 152 && hitPosY <= 154) {
			if ((hitPosX >= 46 && hitPosX <= 60) ||
					(hitPosX >= 116 && hitPosX <= 128)) {
				hitZone = 1;

			} else if ((hitPosX > 60 && hitPosX < 76) ||
					(hitPosX > 100 && hitPosX < 116)) {
				hitZone = 2;
			} else if (hitPosX >= 76 && hitPosX <= 100) {
				hitZone = 3;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 154 && hitPosY <= 156) {
			if ((hitPosX >= 50 && hitPosX <= 64) ||
					(hitPosX >= 110 && hitPosX <= 126)) {
				hitZone = 1;

			} else if ((hitPosX > 64) &&
					(hitPosX < 110)) {
				hitZone = 2;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 156 && hitPosY <= 158) {
			if ((hitPosX >= 54 && hitPosX <= 68) ||
					(hitPosX >= 106 && hitPosX <= 122)) {
				hitZone = 1;

			} else if ((hitPosX > 68) &&
					(hitPosX < 106)) {
				hitZone = 2;
			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 158 && hitPosY <= 160) {
			if ((hitPosX > 58) &&
					(hitPosX < 118)) {
				hitZone = 1;

			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 160 && hitPosY <= 162) {
			if ((hitPosX > 64) &&
					(hitPosX < 112)) {
				hitZone = 1;

			} else {
				hitZone = 0;
			}
		} else if (hitPosY > 162 && hitPosY <= 164) {
			if ((hitPosX > 70) &&
					(hitPosX < 106)) {
				hitZone = 1;

			} else {
				hitZone = 0;
			}
		} else {
			hitZone = 0;
		}
	}

	//---------------------LEVEL RESET--------------------------------

	public final void resetLevel() {
		// Sets the level's own starting values, then the counters common to all levels. It leaves
		// subState at 0, so the next playing paint builds the intro. It runs when an attempt or
		// level changes and at screenState 220, and it never touches levelScores or totalScore.
		switch (level) {
		case 1:
			shotsLeft = 50;
			playerX = (screenWidth/2);
			playerY = 0;
			hitMarkerShown = new int[2];
			hitX = new int[2];
			hitY = new int[2];

			targetState = new int[2];
			targetTimer = new int[2];
			targetX = new int[2];
			targetY = new int[2];

			// Both targets start off-screen, the left at -40 and the right at 176, on different
			// baselines.
			targetX[0] = -40;
			targetX[1] = 176;

			targetY[0] = 149;
			targetY[1] = 125;


			timeLeft = 60;
			break;
		case 2:
			shotsLeft = 50;
			playerX = 0;
			playerY = 108;
			wobbleOffset = 0;
			targetState = new int[6];
			targetTimer = new int[6];
			targetX = new int[6];
			targetY = new int[6];
			// Each hole gets its own random wait (0..39) and hold (0..19), so the rats do not rise
			// together.
			for (int j=0;j<targetTimer.length;j++) {
				targetTimer[j] = Math.abs(rng.nextInt() % 40);
				targetX[j] = Math.abs(rng.nextInt() % 20);
			}
			timeLeft = 60;
			break;
		case 3:
			playerX = 0;
			playerY = 135;
			powerCharge = 0;
			roundCounter = 0;
			aimDirection = 0;
			clownState = 0;
			powerFill = 0;
			meterDecay = 0;
			pressCount = 0;
			// Level 3 draws its wait base (4..8), presses needed (10..15) and green slot (0..2)
			// afresh for each attempt.
			timingLimit = Math.abs(rng.nextInt() % 5) + 4;
			cycleLimit = Math.abs(rng.nextInt() % 6) + 10;
			targetSlot = Math.abs(rng.nextInt() % 3);
			stepState = 0;
			waitTimer = 0;
			timeLeft = 90;
			break;
		case 4:
			hitPosX = 0;
			hitPosY = 0;
			hitZone = 0;
			scrollY = 0;
			extraCounter = 0;
			powerCharge = 0;
			randomX = Math.abs(rng.nextInt() % 20) + 1;
			randomY = Math.abs(rng.nextInt() % 5) + 1;
			// Random start: randomX 1..20 puts playerX at 25..177, and randomY 1..5 puts playerY
			// at 110..150. The first aim paint clamps both into the 37..109 by 57..93 box.
			playerX = 17 + (randomX << 3);
			playerY = 100 + 10*randomY;
			//FindVelocity
			randomIndex = Math.abs(rng.nextInt() % 4);
			// One of four diagonals, at 2 px per axis.
			switch (randomIndex) {
			case 0:
				velocityX = 2;
				velocityY = -2;
				break;
			case 1:
				velocityX = 2;
				velocityY = 2;
				break;
			case 2:
				velocityX = -2;
				velocityY = -2;
				break;
			case 3:
				velocityX = -2;
				velocityY = 2;
				break;
			}
			break;
		}

		// Common counters are cleared for every level: subState 0 restarts the intro and
		// roundPhase 0 restarts the round.
		stage = 0;
		subState = 0;
		score = 0;
		frameTick = 0;
		shotsFired = 0;
		moveDirection = 0;
		actionState = 0;
		patrolDirection = 0;
		subAction = 0;
		slideOffset = 0;
		roundPhase = 0;
	}

}
