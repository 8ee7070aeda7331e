/*
 * Runs the game's screens outside play on one canvas: the loading bar, sound prompt, intro, main
 * menu, instructions, game picker, top scores, score prompts, pause menu, country picker and exit.
 * The static Carnival.state decides what paint draws, and many paint cases also change that state,
 * load or free resources, set up the game canvas or switch the display, so their result shows on
 * the next repaint. keyPressed turns keys into list moves, paging and volume changes and passes
 * confirm keys to processSelect, which moves to the next state. Images and the music player are
 * rebuilt by loadIntroResources after releaseResources drops them, and parseScores fills the score
 * tables from a delimited string.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class CarnivalCanvas extends Canvas{

    private Carnival c;
    /**
     * Set to 3 by parseScores once a whole string has parsed without an exception; no other value
     * is written here.
     */
    int scoreState;
    /**
     * pageCount is recomputed by every drawPagedText call. game_choice is the picker cell from 0
     * to 3 in a two by two grid (0 top left, 1 top right, 2 bottom left, 3 bottom right, going by
     * the box positions drawn in state 3) and later becomes level game_choice + 1.
     * instructionSelected indexes gameNames on state 21.
     */
    private int pageCount,  game_choice,  instructionSelected;
    /**
     * imgicon, imgVolMinus and imgVolPlus are loaded only by loadLoadingResources and are never
     * nulled. The other images are nulled by releaseResources or state 11112. loadIntroResources
     * reloads the menu set but not imgLoadScreen or imgIntroBg.
     */
    private Image imgLoadScreen,  imgicon,  imgIntroBg,  imgBackground,  imgMenuBg,  imgChomp,  imgLevels,  imgSelectionBox,  imgVolMinus,  imgVolPlus;
    /**
     * One-based page of the current paged text. Keys move it up or down without limit.
     * drawPagedText clamps it to 1..pageCount and stores the clamped value. processSelect sets it
     * to 0, which the next draw turns into page 1.
     */
    public int pageIndex;
    /**
     * Byte frame counter for the timed screens 0, 8888 and 88888. Each paint adds 5, and at 120
     * the screen ends, so it lasts 24 paints. 120 stays below the byte maximum of 127, so the
     * counter does not wrap before the test.
     */
    private byte imgAnim;
    /**
     * submitScore is set by the star key on states 11 and 13 and cleared by pound on 13; the
     * country picker reads it to choose between the score form and the main menu. gamePaused is
     * set by state 15 and cleared by PLAY AGAIN or the pause menu's NEW GAME.
     */
    private boolean submitScore,  gamePaused;
    /**
     * Five ranked names plus slot 5, which holds the current player's name as a candidate. The
     * placeholder letters show until parseScores replaces them.
     */
    String[] strTopFiveName = {"A", "B", "C", "D", "E", "F"};
    /**
     * Slots 0 to 4 are the listed scores and slot 5 is the total being tested for entry. The table
     * in state 23 stops at length - 1, so slot 5 is never listed.
     */
    int[] topScore = new int[6];
    /**
     * Main menu rows, indexed by menuIndex. processSelect reads the text of entry 0, which is
     * START GAME, CONTINUE or PLAY AGAIN, to decide what starting does. Entry 2 flips between
     * SOUND ON and SOUND OFF.
     */
    private String[] menuItems =
    {
        "START GAME",
        "INSTRUCTIONS",
        "SOUND ON",
        "TOP SCORE",
        "GLOBAL SCORECARD",
        "ABOUT PUFFERPLAY",
        "EXIT"
    };
    /**
     * Pause menu for state 100. The index in selected picks one of four cases in processSelect, in
     * this order.
     */
    private String[] pauseMenuItems =
    {
        "CONTINUE",
        "NEW GAME",
        "MAIN MENU",
        "EXIT"
    };
    /**
     * The order matches game_choice, the instruction states 210 + index, and the level number
     * game_choice + 1 set in state 7778.
     */
    String[] gameNames =
    {
        "Dead Duck Drop", "Whack-A-Vermin-Brain", "Arm Wrestling", "Strong Bones"
    };

    /**
     * Rebuilt by the paint case of each text screen and handed to drawPagedText.
     */
    String textLines[];
    /**
     * menuIndex moves through menuItems on state 2 and selected moves through pauseMenuItems on
     * state 100. Both wrap at either end.
     */
    private int menuIndex,  selected;
    /**
     * Set to 0 whenever control comes back to this canvas after a game, and to 2 just before the
     * game canvas is shown. State 23 draws its table only while it is 0.
     */
    int mode;
    /**
     * Letters drawn across the top of the country picker, one per group in countries, so index 0
     * is group 0.
     */
    private String[] alphabet =
    {
        "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
    };
    private String[][] countries;
    /**
     * group picks a letter group from 0 to 25 and countryIndex a row within it. helpSele is the
     * highlighted box, from 0 to 2, on state 7777.
     */
    private int group,  countryIndex,  helpSele;

    /**
     * Keeps c for all later access to the display, player, font, settings and other screens.
     * Builds the country table, one group of names per letter, each ending in other, and loads the
     * startup images. No music player is created here; loadIntroResources makes it.
     */
    public CarnivalCanvas(Carnival c)
    {
        this.c = c;
        // countries grouped by first letter, one group per letter of the alphabet
        this.countries = new String[][]
        {
            {"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
            {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
            {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
            {"Denmark", "other"},
            {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
            {"Finland", "France", "other"},
            {"Germany", "Ghana", "Greece", "other"},
            {"Hong Kong", "Hungary", "other"},
            {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
            {"Jamaica", "Japan", "Jordan", "other"},
            {"Kazakhstan", "Kenya", "Kuwait", "other"},
            {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
            {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
            {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
            {"Oman", "other"},
            {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},
            {"Qatar", "other"},
            {"Romania", "Russia", "other"},
            {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
            {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
            {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
            {"Venezuela", "Vietnam", "other"},
            {"other"},
            {"other"},
            {"Yemen", "other"},
            {"Zambia", "Zimbabwe", "other"}
        };
        loadLoadingResources();
    }

    /**
     * Stops the music and drops the large images and the player so they can be garbage collected.
     * The player is stopped and closed, and its stream closed, first; any failure, including a
     * missing player, is ignored.
     */
    public final void releaseResources()
    {
        // The three calls share one try. If stop throws, for example because the player is null,
        // close and the stream close are skipped too, and the nulling below still runs.
        try
        {
            c.player.stop();
            c.player.close();
            c.musicStream.close();
        }
        catch (Exception e)
        {
        }
        // imgicon and the two volume images are left loaded, so the sound prompt and the volume
        // bar can still draw after a release.
        imgLoadScreen = null;
        imgIntroBg = null;
        imgBackground = null;
        imgMenuBg = null;
        imgChomp = null;
        imgLevels = null;
        imgSelectionBox = null;
        // With the player null, later start and stop calls in paint and processSelect throw inside
        // their own empty catch blocks until loadIntroResources creates a new player.
        c.player = null;
        c.musicStream = null;
        System.gc();
    }

    /**
     * Called once from the constructor to load the images needed before the menus. All seven loads
     * share one try, so the first failure is printed and leaves that image and every image after
     * it null.
     */
    private void loadLoadingResources()
    {
        try
        {
            imgLoadScreen = Image.createImage("/loading.png");
            imgicon = Image.createImage("/sound.png");
            imgIntroBg = Image.createImage("/intro.png");
            imgChomp = Image.createImage("/imghand.png");
            imgLevels = Image.createImage("/imglevels.png");
            imgVolMinus = Image.createImage("/vol0.png");
            imgVolPlus = Image.createImage("/vol1.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the intro music and the menu images. The game canvas unloads its level images
     * first, which frees that memory before these loads. The player is realized but not started;
     * paint starts it on each menu screen while soundState is 0.
     */
    private void loadIntroResources()
    {
        c.gameCanvas.unloadLevelImages();
        try
        {
            c.musicStream = getClass().getResourceAsStream("/intro.mid");
            c.player = Manager.createPlayer(c.musicStream, "audio/midi");
            c.player.realize();
            // The volume maps onto the control's 0 to 100 scale as volume * 20, so volume 3 gives
            // level 60.
            c.volumeControl = (javax.microedition.media.control.VolumeControl) c.player.getControl("VolumeControl");
            c.volumeControl.setLevel(c.volume * 20);
        }
        catch (IOException e)
        {
            // IOException and MediaException are caught separately. Either one leaves the player
            // in whatever state it had reached, and the images below still load.
            System.out.println("" + e);
        }
        catch (MediaException e)
        {
            e.printStackTrace();
        }
        try
        {
            // imgBackground comes from the same intro.png as imgIntroBg. imgChomp and imgLevels
            // are loaded again, replacing the copies from startup.
            imgBackground = Image.createImage("/intro.png");
            imgMenuBg = Image.createImage("/menubg.png");
            imgChomp = Image.createImage("/imghand.png");
            imgLevels = Image.createImage("/imglevels.png");
            imgSelectionBox = Image.createImage("/imgselected.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears to black, then draws the screen chosen by Carnival.state. The first clear is a fixed
     * 250 by 320 rectangle, and a black strip at y 320 closes every call. Several cases change
     * Carnival.state, load resources or switch the display instead of drawing, and what they set
     * is drawn on the next paint. A state with no case gets only the black clear.
     */
    public final void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 250, 320);
        System.out.println("a=" + Carnival.state);
        switch (Carnival.state)
        {
            // Loading bar: a white 120-pixel track 20 pixels above the bottom, filled in red to
            // imgAnim pixels. After the 24th paint the fill reaches 120 and the state moves to
            // 1000, the sound prompt.
            case 0:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, c.width, c.height);
                g.drawImage(imgLoadScreen, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(255, 255, 255);
                g.fillRect(c.width / 2 - 60, c.height - 20, 120, 10);
                g.setColor(255, 0, 0);
                imgAnim += 5;
                g.fillRect(c.width / 2 - 60, c.height - 20, imgAnim, 10);
                g.setColor(0, 0, 0);
                g.drawRect(c.width / 2 - 60, c.height - 20, 120, 10);
                if (imgAnim >= 120)
                {
                    imgAnim = 0;
                    Carnival.state = 1000;
                }
                break;
            // Intro screen. While sound is on the player is started on every repaint. On a player
            // that is already started, the MMAPI start call returns at once, and any exception,
            // such as one from a null player, is swallowed.
            case 1:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgIntroBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgLevels, 6, 62, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                break;
            // Main menu. Rows start at y 82 and are 16 pixels apart (i << 4), so row 3 sits at
            // 130. The selected row gets a red bar 158 wide, drawn two pixels lower before its
            // text is drawn over it.
            case 2:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < menuItems.length; i++)
                {
                    if (i != menuIndex)
                        c.font.drawString(g, menuItems[i], c.width / 2, 82 + (i << 4), Graphics.HCENTER | Graphics.TOP);
                    else
                    {
                        g.setColor(255, 0, 0);
                        g.fillRect(9, 84 + (i << 4), 158, 14);
                        c.font.drawString(g, menuItems[i], c.width / 2, 82 + (i << 4), Graphics.HCENTER | Graphics.TOP);
                    }
                }
                // The volume bar shows only with sound on. imgVolPlus is drawn through a clip 5 *
                // volume pixels wide over imgVolMinus, so volume 3 reveals 15 pixels. The clip is
                // then reset to the full canvas so later drawing is not cut.
                if (c.soundState == 0)
                {
                    g.drawImage(imgVolMinus, c.width / 2 + 36, 115, Graphics.TOP | Graphics.LEFT);
                    g.setClip(c.width / 2 + 36 + 9, 116, 5 * c.volume, 15);
                    g.drawImage(imgVolPlus, c.width / 2 + 36 + 9, 116, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, c.width, c.height);
                }
                break;
            // Game picker. The selection box and a black label strip move to one of four cells by
            // game_choice, and the game's name is drawn inside the strip. Whack-A-Vermin-Brain is
            // split over two lines in a taller strip.
            case 3:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgLevels, 6, 62, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                switch (game_choice)
                {
                    case 0:
                        g.drawImage(imgSelectionBox, 4, 60, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                        g.fillRect(3, 88, 92, 20);
                        c.font.drawString(g, "Dead Duck Drop", 45, 88, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 1:
                        g.drawImage(imgSelectionBox, 88, 60, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                        g.fillRect(88, 88, 92, 26);
                        c.font.drawString(g, "Whack-A-", 126, 85, Graphics.HCENTER | Graphics.TOP);
                        c.font.drawString(g, "Vermin-Brain", 126, 96, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 2:
                        g.drawImage(imgSelectionBox, 3, 132, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 159, 92, 20);
                        c.font.drawString(g, "Arm Wrestling", 45, 162, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 3:
                        g.drawImage(imgSelectionBox, 88, 132, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                        g.fillRect(88, 159, 92, 20);
                        c.font.drawString(g, "Strong Bones", 130, 162, Graphics.HCENTER | Graphics.TOP);
                        break;
                }
                break;
            // States 9 and 10 show only the centred background. Pressing 5 on either moves to the
            // submit prompt, state 13.
            case 9:
                g.drawImage(imgBackground, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 10:
                g.drawImage(imgBackground, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            // Score-submit prompt. Star opens the player form with submitScore set, and pound
            // records the score locally without submitting.
            case 13:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, c.width, c.height);
                g.drawImage(imgBackground, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                textLines = new String[]
                {
                    "Submit your score to",
                    "compete with gamers",
                    "all round the globe.",
                    "(This feature will",
                    "depend on carrier",
                    "networks and handset",
                    "compatibility.)"
                };
                // Seven lines with ten lines per page make a single page, drawn from y 130 and 12
                // pixels apart. Paging keys are not handled on state 13.
                drawPagedText(g, textLines, 130, 10, 12);
                c.font.drawString(g, "No(#)", c.width - 25, c.height - 40, Graphics.RIGHT | Graphics.TOP);
                c.font.drawString(g, "Yes(*)", 35, c.height - 40, Graphics.LEFT | Graphics.TOP);
                break;
            // Entered with the game paused. The intro resources are reloaded without a release
            // first, and the pause menu, state 100, opens on its first entry.
            case 15:
                drawLoading(g);
                loadIntroResources();
                // The main-menu entry becomes "CONTINUE", and gamePaused makes state 20 go straight
                // back to the game canvas.
                menuItems[0] = "CONTINUE";
                gamePaused = true;
                selected = 0;
                Carnival.state = 100;
                mode = 0;
                c.display.setCurrent(c.canvas);
                break;
            // States 16 to 19 and 9999 follow the end of a game. They free and reload the menu
            // resources, rename the first menu entry PLAY AGAIN, and choose the next screen: 16
            // and 19 go to the submit prompt 13, 17 to 9, 18 to 10, and 9999 to 910.
            case 16:
                drawLoading(g);
                releaseResources();
                loadIntroResources();
                menuItems[0] = "PLAY AGAIN";
                Carnival.state = 13;
                mode = 0;
                c.display.setCurrent(c.canvas);
                break;
            case 17:
                releaseResources();
                loadIntroResources();
                drawLoading(g);
                menuItems[0] = "PLAY AGAIN";
                mode = 0;
                Carnival.state = 9;
                c.display.setCurrent(c.canvas);
                break;
            case 18:
                drawLoading(g);
                releaseResources();
                loadIntroResources();
                menuItems[0] = "PLAY AGAIN";
                mode = 0;
                Carnival.state = 10;
                c.display.setCurrent(c.canvas);
                break;
            case 19:
                drawLoading(g);
                releaseResources();
                loadIntroResources();
                menuItems[0] = "PLAY AGAIN";
                mode = 0;
                Carnival.state = 13;
                c.display.setCurrent(c.canvas);
                break;
            case 20:
                // gamePaused is set when the game was paused. In that case the intro text is skipped
                // and the game resumes directly.
                if (!gamePaused)
                {
                    if (c.soundState == 0)
                    {
                        try
                        {
                            c.player.start();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                    textLines = new String[]
                    {
                        "It's Zombie's day out",
                        "at Zombieland and the",
                        "carnival is in town.",
                        "Come on and join the",
                        "undead in fun filled",
                        "day of Carnival games,",
                        "from Zombie classics",
                        "such as 'Dead Duck",
                        "Drop' to the all time ",
                        "favourite 'Whack a",
                        "Vermin Brain'. Keen",
                        "to flex those muscles?",
                        "Go one on one in an",
                        "arm wrestling bout with",
                        "the reigning Zombie",
                        "'Chomp'ion, or use your",
                        "power at the 'Strong",
                        "Bones' machine. Watch",
                        "your back though, the",
                        "zombies aren't good",
                        "losers and the winner",
                        "may make a tasty treat."
                    };
                    drawPagedText(g, textLines, 85, 6, 15);
                }
                else
                {
                    // mode becomes 2 just before the game canvas takes the display, as at the
                    // other points where a game is entered.
                    mode = 2;
                    c.display.setCurrent(c.gameCanvas);
                }
                break;
            // Instructions list. gameNames rows start at y 104 and are 17 apart, with the red bar
            // on instructionSelected. Select opens state 210 + that index.
            case 21:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                c.font.drawString(g, "INSTRUCTIONS", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < (gameNames.length); i++)
                {
                    if (i != (instructionSelected))
                        c.font.drawString(g, gameNames[i], c.width / 2, 104 + i * 17, Graphics.HCENTER | Graphics.TOP);
                    else
                    {
                        g.setColor(255, 0, 0);
                        g.fillRect(9, 106 + i * 17, 158, 16);
                        c.font.drawString(g, gameNames[i], c.width / 2, 104 + i * 17, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                break;
            // Top score table, drawn only while mode is 0. At any other mode this case leaves the
            // screen black.
            case 23:
                {
                    if (mode == 0)
                    {
                        if (c.soundState == 0)
                        {
                            try
                            {
                                c.player.start();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                        int space = 116;
                        c.font.drawString(g, "TOP SCORE", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                        c.font.drawString(g, "Top 5", 12, 98, Graphics.LEFT | Graphics.TOP);
                        c.font.drawString(g, "Name", 60, 98, Graphics.LEFT | Graphics.TOP);
                        c.font.drawString(g, "Score", 108, 98, Graphics.LEFT | Graphics.TOP);
                        // Shows five rows, each under a white rule 2 pixels above it, starting at
                        // y 116 and stepping 17, so the fifth row is at 184.
                        for (int i = 0; i < topScore.length - 1; i++)
                        {
                            g.setColor(255, 255, 255);
                            g.drawLine(10, space - 2, c.width - 10, space - 2);
                            c.font.drawString(g, "" + (i + 1), 22, space, Graphics.LEFT | Graphics.TOP);
                            c.font.drawString(g, strTopFiveName[i], 70, space, Graphics.LEFT | Graphics.TOP);
                            c.font.drawString(g, "" + topScore[i], 118, space, Graphics.LEFT | Graphics.TOP);
                            space += 17;
                        }
                    }
                }
                break;
            // Global scorecard notice. Star or 5 goes through processSelect to state 12 and the
            // scoreboard screen; pound returns to the main menu.
            case 24:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                textLines = new String[]
                {
                    "Retrieval of Global",
                    "Scorecard will depend",
                    "on carrier networks",
                    "and handset compatibility"
                };
                // Four lines fit on one page of six, starting at y 100.
                drawPagedText(g, textLines, 100, 6, 15);
                c.font.drawString(g, "GLOBAL SCORECARD", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "Back(#)", c.width - 11, c.height - 22, Graphics.RIGHT | Graphics.TOP);
                c.font.drawString(g, "Continue(*)", 11, c.height - 22, Graphics.LEFT | Graphics.TOP);
                break;
            case 25:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                textLines = new String[]
                {
                    "Did you know that Fugu",
                    "is a fatal delicacy?",
                    "Now experience the",
                    "same heart pounding",
                    "but yet deliciously",
                    "prepared menu of games",
                    "@www.pufferplay.example.",
                    "What are you waiting ",
                    "for? Get Hooked!"
                };
                c.font.drawString(g, "ABOUT PUFFERPLAY", c.width / 2, 85, Graphics.HCENTER | Graphics.TOP);
                drawPagedText(g, textLines, 105, 6, 15);
                break;
            // Exit: stops the music if sound is on, saves the settings, then calls destroyApp and
            // notifyDestroyed. This is the MIDP sequence for a MIDlet that ends itself.
            case 26:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.stop();
                    }
                    catch (Exception e)
                    {
                    }
                }
                c.settings.save();
                c.destroyApp(false);
                c.notifyDestroyed();
                break;
            // Pause menu. Rows start at y 100 and are 16 apart, and here the red bar shares the
            // text's y instead of sitting two pixels lower.
            case 100:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < pauseMenuItems.length; i++)
                {
                    if (i != selected)
                        c.font.drawString(g, pauseMenuItems[i], c.width / 2, 100 + (i << 4), Graphics.HCENTER | Graphics.TOP);
                    else
                    {
                        g.setColor(255, 0, 0);
                        g.fillRect(9, 100 + (i << 4), 158, 14);
                        c.font.drawString(g, pauseMenuItems[i], c.width / 2, 100 + (i << 4), Graphics.HCENTER | Graphics.TOP);
                    }
                }
                break;
            // Instruction pages 210 to 213, one per game. Keys 8 and 2 change pageIndex, and any
            // select returns to the main menu.
            case 210:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                c.font.drawString(g, "Dead Duck Drop", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                textLines = new String[]
                {
                    "Use your mobile keypad",
                    "to shoot as many dead",
                    "ducks as you can in 60",
                    "seconds. You have 3",
                    "attempts and your best",
                    "attempt score is carried",
                    "forward to the total",
                    "scorecard."
                };
                drawPagedText(g, textLines, 105, 5, 15);
                break;
            case 211:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                c.font.drawString(g, "Whack-A-Vermin-Brain", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                textLines = new String[]
                {
                    "Use the mallet to whack",
                    "the brains of the dead",
                    "rats that pop up. Press",
                    "the corresponding number",
                    "on the hole where the",
                    "dead rats appear to give",
                    "them a sound whack. You",
                    "have 60 seconds per",
                    "attempt and the best",
                    "of 3 attempt scores is",
                    "carried forward to the",
                    "total scorecard"
                };
                // Twelve lines at six per page make exactly two full pages.
                drawPagedText(g, textLines, 105, 6, 15);
                break;
            case 212:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                c.font.drawString(g, "Arm Wrestling", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                textLines = new String[]
                {
                    "Press the joystick / 5",
                    "when the arrow is over",
                    "the bar in the momentum",
                    "meter to build up your",
                    "power. When the power",
                    "meter is full, rapidly",
                    "press '0' to push against",
                    "Zombie 'Chomp', the",
                    "reigning 'Chomp'ian. You",
                    "have 3 attempts and your",
                    "best attempt score is",
                    "carried forward to the",
                    "total scorecard"
                };
                drawPagedText(g, textLines, 105, 6, 15);
                break;
            case 213:
                if (c.soundState == 0)
                {
                    try
                    {
                        c.player.start();
                    }
                    catch (Exception e)
                    {
                    }
                }
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                c.font.drawString(g, "Strong Bones", c.width / 2, 82, Graphics.HCENTER | Graphics.TOP);
                textLines = new String[]
                {
                    "Press joystick / 5 to",
                    "rapidly build up your",
                    "power meter. When you",
                    "have built up enough",
                    "power, time yourself",
                    "perfectly and press",
                    "'0' to punch the target",
                    "in the centre. You have",
                    "3 attempts and your",
                    "best attempt score is",
                    "carried forward to the",
                    "total scorecard"
                };
                // Twelve lines at six per page make two pages.
                drawPagedText(g, textLines, 105, 6, 15);
                break;
            // Scorecard screen after state 9999. Select moves it to the submit prompt, 13.
            case 910:
                g.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(imgMenuBg, c.width / 2, 67, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(imgChomp, 47, 51, Graphics.TOP | Graphics.LEFT);
                c.font.drawString(g, "scorecard", c.width / 2, 100, Graphics.HCENTER | Graphics.TOP);
                break;
            // Shown while the game canvas takes over after CONTINUE in either menu.
            case 999:
                drawLoading(g);
                break;
            // Sound prompt. YES at the bottom left matches star or 5, which turns sound on through
            // processSelect, and NO at the bottom right matches pound, which turns it off. Both
            // then go to state 1.
            case 1000:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, c.width, c.height);
                g.drawImage(imgicon, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0x000000);
                g.fillRect(0, c.height - 20, c.width, 20);
                c.font.drawString(g, "YES", 10, c.height - 20, Graphics.LEFT | Graphics.TOP);
                c.font.drawString(g, "NO", c.width - 10, c.height - 20, Graphics.RIGHT | Graphics.TOP);
                break;
            case 7700:
                // font test screen
                c.font.drawString(g, "abcdefghijklm", c.width / 2, 10, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "nopqsrtwvxyz", c.width / 2, 30, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "ABCDEFGHIJKLMN", c.width / 2, 50, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "OPQRSTUVWXYZ", c.width / 2, 70, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "123456789-+\"|", c.width / 2, 90, Graphics.HCENTER | Graphics.TOP);
                break;
            // Reached from the game picker when settings.registered is 0 and playCount has reached
            // 7. A red fill marks the helpSele box, from 0 to 2, under three boxes outlined in
            // white last. Keys 8 and 2 move it with wraparound.
            case 7777:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 0, 0);
                switch (helpSele)
                {
                    case 0:
                        g.fillRect(5, 10, c.width - 10, 60);
                        break;
                    case 1:
                        g.fillRect(5, 90, c.width - 10, 60);
                        break;
                    case 2:
                        g.fillRect(5, 170, c.width - 10, 20);
                        break;
                }
                c.font.drawString(g, "Thoi gian su dung da het,", c.width / 2, 25, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "de choi tiep hay bam vao", c.width / 2, 35, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "day de gui tin nhan kich,", c.width / 2, 45, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "hoat.", c.width / 2, 55, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "Nhap ma so vao day de tiep", c.width / 2, 115, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "tuc choi", c.width / 2, 125, Graphics.HCENTER | Graphics.TOP);
                c.font.drawString(g, "Thoat", c.width / 2, 175, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawRect(5, 10, c.width - 10, 60);
                g.drawRect(5, 90, c.width - 10, 60);
                g.drawRect(5, 170, c.width - 10, 20);
                break;
            // Game start. It runs once and moves to 7779, whose paint hands the display to the
            // game canvas, so this frame can first show Loading.... Scores are cleared, level and
            // attempt are set, and only then is resetLevel called.
            case 7778:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 250, 320);
                c.font.drawString(g, "Loading...", c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.TOP);
                // Scores are cleared before resetLevel so that a new round never carries over
                // totals from an earlier one.
                c.gameCanvas.totalScore = 0;
                for (int i = 0; i < c.gameCanvas.levelScores.length; i++)
                {
                    c.gameCanvas.levelScores[i] = 0;
                }
                // level is 1-based: 1 Dead Duck Drop, 2 Whack-A-Vermin-Brain, 3 Arm Wrestling,
                // 4 Strong Bones. This is game_choice shifted by one.
                c.gameCanvas.level = game_choice + 1;
                // Every new start begins at attempt 1. screenState 222 is set after resetLevel, so
                // that call cannot overwrite it.
                c.gameCanvas.attempt = 1;
                c.gameCanvas.resetLevel();
                c.gameCanvas.screenState = 222;
                mode = 2;
                Carnival.state = 7779;
                break;
            case 7779:
                c.display.setCurrent(c.gameCanvas);
                break;
            // Timed splash of 24 paints, like the loading bar. When it ends it moves to state 1
            // and adds one to settings.launchCount; state 88888 does the same but moves to 20.
            case 8888:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, c.width, c.height);
                g.drawImage(null, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                imgAnim += 5;
                if (imgAnim >= 120)
                {
                    imgAnim = 0;
                    Carnival.state = 1;
                    c.settings.launchCount++;
                }
                break;
            case 9999:
                drawLoading(g);
                releaseResources();
                loadIntroResources();
                menuItems[0] = "PLAY AGAIN";
                mode = 0;
                Carnival.state = 910;
                c.display.setCurrent(c.canvas);
                break;
            // Entered by select on the intro screen. It drops the menu images, collects garbage,
            // reloads the menu set, collects again and opens the main menu. The music player is
            // not touched.
            case 11112:
                imgAnim = 0;
                imgLoadScreen = null;
                imgIntroBg = null;
                imgBackground = null;
                imgMenuBg = null;
                imgChomp = null;
                imgLevels = null;
                imgSelectionBox = null;
                System.gc();
                try
                {
                    imgBackground = Image.createImage("/intro.png");
                    imgMenuBg = Image.createImage("/menubg.png");
                    imgChomp = Image.createImage("/imghand.png");
                    imgLevels = Image.createImage("/imglevels.png");
                    imgSelectionBox = Image.createImage("/imgselected.png");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                System.gc();
                Carnival.state = 2;
                break;
            case 88888:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, c.width, c.height);
                g.drawImage(null, c.width / 2, c.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                imgAnim += 5;
                if (imgAnim >= 120)
                {
                    imgAnim = 0;
                    Carnival.state = 20;
                    c.settings.launchCount++;
                }
                break;
            case 99999:
                drawSelectCountry(g);
                break;
        }
        // The closing strip is drawn after every state, including the ones that only change state.
        g.setColor(0, 0, 0);
        g.fillRect(0, 320, 240, 20);
    }

    /**
     * Canvas.repaint only queues a repaint, so paint runs later on the UI thread and draws
     * whatever Carnival.state holds at that time.
     */
    public final void refresh()
    {
        repaint();
    }

    /**
     * Each case pairs a negative device key code with a keypad constant, so both reach the same
     * branch. Pound backs out or declines, star and 5 confirm, 4 and 6 move sideways, and 2 and 8
     * move up and down. Branches only change fields and state, and no repaint is requested here.
     */
    public final void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
            case KEY_POUND:
                if (Carnival.state == 24)
                {
                    Carnival.state = 2;
                }
                else if (Carnival.state == 13)
                {
                    submitScore = false;
                    // Pressing # on the score-submit prompt (state 13) still records the score
                    // locally if it qualifies. The player form is shown without submitScore set,
                    // so nothing is submitted afterward.
                    topScore[5] = c.gameCanvas.totalScore;
                    // The score qualifies when it is at least any one of the five listed scores,
                    // so a tie counts. With listed scores 50, 40, 30, 20 and 10, a total of 10
                    // qualifies and 9 does not.
                    if (c.gameCanvas.totalScore >= topScore[0] || c.gameCanvas.totalScore >= topScore[1] || c.gameCanvas.totalScore >= topScore[2] || c.gameCanvas.totalScore >= topScore[3] || c.gameCanvas.totalScore >= topScore[4])
                    {
                        c.display.setCurrent(c.playerForm);
                    }
                    else
                    {
                        Carnival.state = 2;
                        c.display.setCurrent(c.canvas);
                    }
                }
                else if (Carnival.state == 1000)
                {
                    // Declining sound sets the label to SOUND OFF, and soundState 1 stops paint
                    // from starting the player.
                    menuItems[2] = "SOUND OFF";
                    c.soundState = 1;
                    Carnival.state = 1;
                }
                break;
            case -6:
            case KEY_STAR:
                // On states 11 and 13, star shows a form with submitScore set. The following test,
                // which excludes 7, 10, 11 and 13, keeps those states out of processSelect.
                if (Carnival.state == 11)
                {
                    submitScore = true;
                    c.display.setCurrent(c.scoreForm);
                }
                else if (Carnival.state == 13)
                {
                    submitScore = true;
                    c.display.setCurrent(c.playerForm);
                }
                if (Carnival.state != 10 && Carnival.state != 7 && Carnival.state != 13 && Carnival.state != 11)
                {
                    processSelect();
                }
                break;
            case -5:
            case KEY_NUM5:
                // Select is ignored on 7, 11 and 13. On 9 and 10, 5 moves to the submit prompt,
                // 13, instead of calling processSelect.
                if (Carnival.state != 10 && Carnival.state != 7 && Carnival.state != 13 && Carnival.state != 11 && Carnival.state != 9)
                {
                    processSelect();
                }
                else if (Carnival.state == 9 || Carnival.state == 10)
                {
                    Carnival.state = 13;
                    c.display.setCurrent(c.canvas);
                }
                break;
            case -4:
            case KEY_NUM6:
                if (Carnival.state == 99999)
                {
                    // There are 26 letter groups, numbered 0 to 25, and the index wraps at both
                    // ends. countryIndex is reset because groups have different lengths.
                    if (group >= 25)
                    {
                        group = 0;
                    }
                    else
                    {
                        group++;
                    }
                    countryIndex = 0;
                }
                else if (Carnival.state == 2)
                {
                    // On the main menu, left and right change the volume only while the sound row,
                    // index 2, is highlighted. The volume stays between 0 and 5, and the new
                    // level, volume * 20, goes to the control at once.
                    if (menuIndex == 2)
                    {
                        if (c.volume < 5)
                        {
                            c.volume++;
                            c.volumeControl.setLevel(c.volume * 20);
                        }
                    }
                }
                else if (Carnival.state == 3)
                {
                    // The picker is two columns wide, so right and left both switch columns: 0
                    // with 1 and 2 with 3.
                    switch (game_choice)
                    {
                        case 3:
                            game_choice = 2;
                            break;
                        case 2:
                            game_choice = 3;
                            break;
                        case 0:
                            game_choice = 1;
                            break;
                        case 1:
                            game_choice = 0;
                            break;
                    }
                }
                break;
            case -3:
            case KEY_NUM4:
                if (Carnival.state == 99999)
                {
                    // Going left from group 0 adds 25 and lands on group 25, the last one,
                    // matching the wrap of the right key.
                    if (group <= 0)
                    {
                        group += 25;
                    }
                    else
                    {
                        group--;
                    }
                    countryIndex = 0;
                }
                else if (Carnival.state == 2)
                {
                    if (menuIndex == 2)
                    {
                        if (c.volume > 0)
                        {
                            c.volume--;
                            c.volumeControl.setLevel(c.volume * 20);
                        }
                    }
                }
                else if (Carnival.state == 3)
                {
                    switch (game_choice)
                    {
                        case 3:
                            game_choice = 2;
                            break;
                        case 2:
                            game_choice = 3;
                            break;
                        case 0:
                            game_choice = 1;
                            break;
                        case 1:
                            game_choice = 0;
                            break;
                    }
                }
                break;
            case -2:
            case KEY_NUM8: // xuong
                if (Carnival.state == 2)
                {
                    // Moving down wraps from the last entry to 0. The up branch below wraps from 0
                    // to the last entry by adding length - 1.
                    menuIndex = menuIndex >= menuItems.length - 1 ? 0 : menuIndex + 1;
                }
                else if (Carnival.state == 21)
                {
                    instructionSelected = instructionSelected >= gameNames.length - 1 ? 0 : instructionSelected + 1;
                }
                else if (Carnival.state == 100)
                {
                    selected = selected >= pauseMenuItems.length - 1 ? 0 : selected + 1;
                }
                else if (Carnival.state == 99999)
                {
                    // Rows wrap within the current group's own length, for example 0 to 6 for the
                    // seven A entries.
                    countryIndex = countryIndex >= (countries[group].length - 1) ? 0 : countryIndex + 1;
                }
                else if (Carnival.state == 7777)
                {
                    if (helpSele < 2)
                        helpSele++;
                    else
                        helpSele = 0;
                }
                else if (Carnival.state == 3)
                {
                    // Up and down switch rows: 0 with 2 and 1 with 3.
                    switch (game_choice)
                    {
                        case 3:
                            game_choice = 1;
                            break;
                        case 2:
                            game_choice = 0;
                            break;
                        case 0:
                            game_choice = 2;
                            break;
                        case 1:
                            game_choice = 3;
                            break;
                    }
                }
                else if (Carnival.state == 210
                        || Carnival.state == 211
                        || Carnival.state == 212
                        || Carnival.state == 213
                        || Carnival.state == 20 || Carnival.state == 25)
                {
                    // Paging down has no bound here. drawPagedText clamps the value on the next
                    // paint: on a two-page text, pressing 8 three times from page 1 reaches 4,
                    // which is drawn and stored as 2.
                    pageIndex++;
                }
                break;
            case -1:
            case KEY_NUM2:
                if (Carnival.state == 2)
                {
                    menuIndex = menuIndex <= 0 ? menuIndex + (menuItems.length - 1) : menuIndex - 1;
                }
                else if (Carnival.state == 21)
                {
                    instructionSelected = instructionSelected <= 0 ? instructionSelected + (gameNames.length - 1) : instructionSelected - 1;
                }
                else if (Carnival.state == 100)
                {
                    selected = selected <= 0 ? selected + (pauseMenuItems.length - 1) : selected - 1;
                }
                else if (Carnival.state == 99999)
                {
                    countryIndex = countryIndex <= 0 ? countryIndex + (countries[group].length - 1)
                            : countryIndex - 1;
                }
                else if (Carnival.state == 7777)
                {
                    if (helpSele > 0)
                        helpSele--;
                    else
                        helpSele = 2;
                }
                else if (Carnival.state == 3)
                {
                    switch (game_choice)
                    {
                        case 3:
                            game_choice = 1;
                            break;
                        case 2:
                            game_choice = 0;
                            break;
                        case 0:
                            game_choice = 2;
                            break;
                        case 1:
                            game_choice = 3;
                            break;
                    }
                }
                else if (Carnival.state == 210
                        || Carnival.state == 211
                        || Carnival.state == 212
                        || Carnival.state == 213
                        || Carnival.state == 20 || Carnival.state == 25)
                {
                    // Paging up below 1 is clamped back to page 1 the same way when the text is
                    // drawn.
                    pageIndex--;
                }
                break;
        }
    }

    /**
     * Acts on a confirm key for the current state by changing Carnival.state and, where needed,
     * the display. Only one state branch runs per call. pageIndex is cleared at the end of every
     * call, so the next paged text opens on its first page.
     */
    private void processSelect()
    {

        // Top score, about and instruction screens all return to the main menu.
        if (Carnival.state == 23 || Carnival.state == 25 || Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212 || Carnival.state == 213)
        {
            Carnival.state = 2;
        }
        else if (Carnival.state == 1000)
        {
            // Accepting sound shows SOUND ON, and soundState 0 lets paint start the player.
            menuItems[2] = "SOUND ON";
            c.soundState = 0;
            Carnival.state = 1;
        }
        else if (Carnival.state == 1)
        {
            // The intro screen goes to 11112, which reloads the menu images before opening the
            // main menu.
            Carnival.state = 11112;
        }
        else if (Carnival.state == 21)
        {
            // Instruction screens are numbered 210 to 213 in the same order as gameNames. Selecting
            // entry 2 opens 212, Arm Wrestling.
            Carnival.state = (210 + instructionSelected);
            instructionSelected = 0;
        }
        else if (Carnival.state == 2)
        {
            // Index 0 runs the action named by its label, index 2 toggles sound in place, and any
            // other index opens the state 20 higher.
            if (menuIndex > 0)
            {
                if (menuIndex == 2)
                {
                    // The toggle follows the label text, not soundState. The player is stopped or
                    // started only when soundState matched the old label, and soundState is then
                    // set to match the new one.
                    if (menuItems[2].equals("SOUND ON"))
                    {
                        menuItems[2] = "SOUND OFF";
                        if (c.soundState == 0)
                        {
                            try
                            {
                                c.player.stop();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        c.soundState = 1;
                    }
                    else if (menuItems[2].equals("SOUND OFF"))
                    {
                        menuItems[2] = "SOUND ON";
                        if (c.soundState == 1)
                        {
                            try
                            {
                                c.player.start();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        c.soundState = 0;
                    }
                }
                else
                {
                    // Adding 20 maps 1 to 21 for instructions, 3 to 23 for top score, 4 to 24 for
                    // the global scorecard, 5 to 25 for about and 6 to 26 for exit.
                    Carnival.state = (menuIndex + 20);
                }

            }
            else
            {
                // The first menu label picks the action. "PLAY AGAIN" also clears gamePaused, so
                // state 20 shows the intro story instead of jumping straight back into the game.
                if (menuItems[0].equals("PLAY AGAIN"))
                {
                    gamePaused = false;
                    Carnival.state = 20;
                    c.display.setCurrent(c.canvas);
                }
                // These label tests are separate ifs, not else-if. After PLAY AGAIN sets state 20,
                // the next two tests still run but cannot match, because the label is unchanged.
                if (menuItems[0].equals("START GAME"))
                {
                    Carnival.state = 20;
                    c.display.setCurrent(c.canvas);
                }

                if (menuItems[0].equals("CONTINUE"))
                {
                    // CONTINUE shows the loading state 999 here while the game canvas takes the
                    // display with screenState 0.
                    Carnival.state = 999;
                    c.gameCanvas.screenState = 0;
                    mode = 2;
                    c.display.setCurrent(c.gameCanvas);
                }
            }
        }
        else if (Carnival.state == 20)
        {
            // Select on the story screen goes to the game picker.
            Carnival.state = 3;
            c.display.setCurrent(c.canvas);
        }
        else if (Carnival.state == 3)
        {
            // An unregistered copy may start a game while playCount is below 7, and each start
            // adds one and saves the count. From a count of 0, seven starts reach 7778 and the
            // eighth request opens 7777.
            if (c.settings.registered == 0)
            {
                if (c.settings.playCount < 7)
                {
                    c.settings.playCount++;
                    c.settings.save();
                    Carnival.state = 7778;
                }
                else
                {
                    Carnival.state = 7777;
                    c.display.setCurrent(c.canvas);
                }
            }
            else
            {
                Carnival.state = 7778;
                c.display.setCurrent(c.canvas);
            }
        }
        else if (Carnival.state == 24)
        {
            // Continue on the global scorecard sets state 12 and shows the scoreboard with action
            // 1.
            Carnival.state = 12;
            c.scoreboard.action = 1;
            c.display.setCurrent(c.scoreboard);
        }
        else if (Carnival.state == 100)
        {
            // The cases follow the order of pauseMenuItems.
            switch (selected)
            {
                case 0:
                    // Continue sets screenState to 0 and leaves the score and attempt as they were.
                    // New Game goes back through the intro.
                    Carnival.state = 999;
                    mode = 2;
                    c.gameCanvas.screenState = 0;
                    c.display.setCurrent(c.gameCanvas);
                    break;
                case 1:
                    gamePaused = false;
                    Carnival.state = 20;
                    c.display.setCurrent(c.canvas);
                    break;
                case 2:
                    Carnival.state = 2;
                    c.display.setCurrent(c.canvas);
                    break;
                case 3:
                    // Exit only sets state 26; the shutdown runs on the next paint.
                    Carnival.state = 26;
                    break;
            }
        }
        else if (Carnival.state == 910)
        {
            // From the scorecard screen, select moves to the submit prompt.
            Carnival.state = 13;
            c.display.setCurrent(c.canvas);
        }
        else if (Carnival.state == 99999)
        {
            // The country comes from the current letter group and row. countryIndex is reset to 0 on
            // every group change, so it stays within that group's length.
            c.playerForm.country = countries[group][countryIndex];
            // The total goes into slot 5 before the same entry test that pound uses on state 13.
            topScore[5] = c.gameCanvas.totalScore;
            if (c.gameCanvas.totalScore >= topScore[0] || c.gameCanvas.totalScore >= topScore[1] || c.gameCanvas.totalScore >= topScore[2] || c.gameCanvas.totalScore >= topScore[3] || c.gameCanvas.totalScore >= topScore[4])
            {
                // The player's name fills slot 5 next to the score, and playerForm.saveScore runs
                // only for a score that qualifies.
                strTopFiveName[5] = c.playerForm.name;
                c.playerForm.saveScore();
            }
            // submitScore is true only when the player pressed the star key on state 11 or 13 to
            // submit. Otherwise selecting a country returns to the main menu.
            if (submitScore)
            {
                Carnival.state = 11;
                // State 11 lets star reopen this form. The form gets the total, a status and
                // progress of 0, the name, a summary of name, email, country and score, and its
                // send command before it is shown.
                ScoreForm form = c.scoreForm;
                String playerName = c.playerForm.name;
                form.score = c.gameCanvas.totalScore;
                form.status = 0;
                form.progress = 0;
                form.name = playerName;
                form.append("Name: " + playerName + "\nEmail: " + c.playerForm.email + "\nCountry: " + c.playerForm.country + "\nScore: " + form.score + "\n");
                form.addCommand(form.sendCommand);
                c.display.setCurrent(c.scoreForm);
            }
            else
            {
                Carnival.state = 2;
                c.display.setCurrent(c.canvas);
            }
        }
        pageIndex = 0;
    }

    /**
     * Fills the canvas black and writes LOADING... in the platform font, not c.font, 18 pixels
     * above the bottom.
     */
    private void drawLoading(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, c.width, c.height);
        g.setColor(255, 255, 255);
        g.drawString("LOADING...", c.width / 2, c.height - 18, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Draws one page of numLine lines from text, centred, starting at _y and space pixels apart.
     * pageCount is text.length / numLine rounded up, and pageIndex is clamped to 1..pageCount and
     * stored back, so the shared field stays within range for the paging keys.
     */
    public final void drawPagedText(Graphics g, String[] text, int _y, int numLine, int space)
    {
        if (text.length % numLine == 0)
        {
            pageCount = text.length / numLine;
        }
        else
        {
            pageCount = (text.length / numLine) + 1;
        }
        if (pageIndex < 1)
        {
            pageIndex = 1;
        }
        if (pageIndex > pageCount)
        {
            pageIndex = pageCount;
        }
        // j is the first line of the page: page 3 with six-line pages starts at 12. Each line i is
        // drawn at _y + (i - j) * space.
        int j = pageIndex * numLine - numLine;
        for (int i = j; i < (pageIndex * numLine); i++)
        {
            c.font.drawString(g, text[i], c.width / 2, _y + (i - (pageIndex * numLine) + numLine) * space, Graphics.HCENTER | Graphics.TOP);
            // Stopping at the last line keeps a short final page from reading past the array.
            // Setting i to 100 ends the loop because every page end used here is below 100, the
            // largest being 24.
            if (i == text.length - 1)
            {
                // last line drawn; leave the loop
                i = 100;
            }
        }
    }

    /**
     * Draws a strip of 15 letters and the current group's countries, one per 15-pixel row from y
     * 50. For groups 0 to 14 the strip shows a to o. From group 15 on it slides so the current
     * letter is last: group 20 shows letters 6 to 20, g to u.
     */
    private void drawSelectCountry(Graphics g)
    {
        c.font.drawString(g, "select your country", c.width / 2, 10, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < 15; i++)
        {
            if (group < 15)
            {
                if (i == group)
                {
                    c.font.drawString(g, alphabet[i], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP);
                }
                else
                {
                    c.font.drawString(g, alphabet[i], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP);
                }
            }
            else
            {
                c.font.drawString(g, alphabet[i + (group - 14)], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP);
            }
        }
        for (int i = 0; i < countries[group].length; i++)
        {
            // The longest group, twelve S entries, ends at y 50 + 11 * 15 = 215.
            c.font.drawString(g, countries[group][i], c.width / 2, 50 + (i * 15), Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Splits one string into five ranked name and score pairs plus slot 5, each field closed by
     * its own delimiter: name0 @ score0 / name1 * score1 ~ name2 ^ score2 ( name3 ) score3 ! name4
     * # score4 % name5 & score5, optionally followed by $ and a bonus string stored in c.bonus.
     * Every split uses the first occurrence of its delimiter, so a name containing one of these
     * characters shifts the fields. On any exception the trace is printed, fields already set keep
     * their new values and scoreState is unchanged.
     */
    final void parseScores(String data)
    {
        try
        {
            // For "Ann@90/Bob*80~Cy^70(Di)60!Ed#50%Fay&40", slot 0 becomes Ann and 90, slot 4
            // becomes Ed and 50, and slot 5 becomes Fay and 40.
            strTopFiveName[0] = data.substring(0, data.indexOf('@'));
            topScore[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1, data.indexOf('/')));
            strTopFiveName[1] = data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            topScore[1] = Integer.parseInt(data.substring(data.indexOf('*') + 1, data.indexOf('~')));
            strTopFiveName[2] = data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            topScore[2] = Integer.parseInt(data.substring(data.indexOf('^') + 1, data.indexOf('(')));
            strTopFiveName[3] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            topScore[3] = Integer.parseInt(data.substring(data.indexOf(')') + 1, data.indexOf('!')));
            strTopFiveName[4] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            topScore[4] = Integer.parseInt(data.substring(data.indexOf('#') + 1, data.indexOf('%')));
            strTopFiveName[5] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));
            // With $ present, score 5 ends at $ and the rest of the string becomes c.bonus.
            // Without it, score 5 runs to the end of the string.
            if (data.indexOf("$") != -1)
            {
                topScore[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.indexOf('$')));
                c.bonus = data.substring(data.indexOf('$') + 1, data.length());
            }
            else
            {
                topScore[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.length()));
            }
            // Reached only when every field has parsed, so 3 marks a complete table.
            scoreState = 3;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
