/*
 * Drives MainActivity's mat under Robolectric the way a player does, by touch events dispatched at
 * the drawn centres of cells. Helpers build boards from label strings, hand them to the mat, run
 * queued moves by advancing the main looper, and render the mat into bitmaps to sample colours.
 * Each test then checks the game state, the queued effects, the activity title, or what the
 * vibrator and tone shadows recorded.
 */
package com.obvavia.samegame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.obvavia.samegame.view.MatView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowVibrator;

import unnamed.Board;
import unnamed.BoardLayout;
import unnamed.Effect;
import unnamed.Game;
import unnamed.Move;
import unnamed.Piece;
import unnamed.Settings;
import unnamed.Theme;
import unnamed.VibrationMode;

/**
 * Plays MainActivity's mat by taps, as a player does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
	/** The mat's background colour, from the layout. */
	private static final int FELT = 0xFF2E5E3E;

	/** The started activity. */
	private MainActivity activity;

	/** Its mat. */
	private MatView mat;

	/** Starts MainActivity. */
	@Before
	public void setUp()
	{
		// setup() carries the activity through to a laid-out view, so cell bounds are nonzero
		// before any tap or pixel sample reads them.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mat = activity.mat;
	}

	/** Gives the mat a known board: a string a row, each piece by its label, '.' empty. */
	private Game start(String... rows)
	{
		Game game = new Game(BoardLayout.STANDARD);
		// Replaces the random board, then clears the selection so nothing selected earlier carries
		// over to the new pieces.
		game.board = board(rows);
		game.deselect();
		mat.setGame(game);
		return game;
	}

	/** Builds a board: a string a row, each piece by its label, '.' empty. */
	private static Board board(String... rows)
	{
		// Size comes from the row count and the first row's length, so every row must be that
		// long; a character matching no label, such as '.', leaves the cell as new Board made it.
		Board board = new Board(rows.length, rows[0].length());
		for (int r = 0; r < board.rows; r++)
			for (Piece piece : Piece.values())
				for (int c = 0; c < board.cols; c++)
					if (piece.label.equals(rows[r].substring(c, c + 1)))
						board.pieces[r][c] = piece;
		return board;
	}

	/** Taps a point of the mat. */
	private void tap(float x, float y)
	{
		// A down and an up at the same point with zero times make one tap, dispatched straight to
		// the mat with no looper run in between.
		mat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the centre of a cell. */
	private void tap(int row, int col)
	{
		// Reads bounds from the current scene, so taps follow whatever layout the mat last
		// computed.
		RectF bounds = mat.scene.grid.cells[row][col].bounds;
		tap(bounds.centerX(), bounds.centerY());
	}

	/** Selects the group at a cell, then taps it again to collect it. */
	private void collect(int row, int col)
	{
		tap(row, col);
		// Running the SELECT move out first means the second tap meets a settled selection.
		idle();
		tap(row, col);
	}

	/** Lets the queued moves run out. */
	private void idle()
	{
		// Thirty seconds of looper time outlasts every move these tests queue; the assertion fails
		// if any move is still waiting.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(mat.game.moves.isEmpty());
	}

	/** The effects still queued. */
	private List<Effect> queue()
	{
		// Effects come back in queue order, so a test can compare the whole planned sequence
		// before any of it plays.
		List<Effect> effects = new ArrayList<>();
		for (Move move : mat.game.moves)
			effects.add(move.effect);
		return effects;
	}

	/** Draws the mat. */
	private Bitmap draw()
	{
		Bitmap bitmap = Bitmap.createBitmap(mat.getWidth(), mat.getHeight(), Bitmap.Config.ARGB_8888);
		mat.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The colour drawn at a point of a cell, in fractions of its size. */
	private int pixel(Bitmap bitmap, int row, int col, float x, float y)
	{
		RectF bounds = mat.scene.grid.cells[row][col].bounds;
		// Fractions are taken within the cell and truncated to whole pixels: 0.5, 0.5 is the
		// centre, 0.2, 0.5 a fifth of the way in from the left at mid height.
		return bitmap.getPixel((int) (bounds.left + x * bounds.width()), (int) (bounds.top + y * bounds.height()));
	}

	@Test
	public void startShowsAFullBoardOfRandomPiecesAndNoScore()
	{
		Board board = mat.game.board;
		assertEquals(10, mat.scene.grid.rows);
		// A width above 10 pixels shows the mat was really laid out, not left at zero size.
		assertTrue(mat.scene.grid.cells[9][9].bounds.width() > 10);
		for (Piece[] row : board.pieces)
			for (Piece piece : row)
				assertNotEquals(Piece.EMPTY, piece);
		assertEquals(0, mat.game.score);
		assertEquals("Score: 0", activity.getTitle().toString());

		// In a scrolling container the height is left open.
		mat.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(480, mat.getMeasuredWidth());
	}

	@Test
	public void tapSelectsTheConnectedGroupOfLikePieces()
	{
		// Links are orthogonal only: (0,0), (0,1) and (1,0) form a group of 3, while the red (2,1)
		// touches it just diagonally.
		start("RRG", "RGR", "GRR");
		tap(0, 0);

		// The tap queues SELECT and starts animating at once; the selection is checked only after
		// the move runs.
		assertEquals(Effect.SELECT, mat.move.effect);
		assertTrue(mat.animating);
		idle();
		assertEquals(3, mat.game.selection.count());
		assertTrue(mat.game.selection.contains(1, 0));
		assertFalse(mat.game.selection.contains(2, 1));
	}

	@Test
	public void tapOnTheSelectionCollectsItRingByRingThenPiecesFallAndColumnsClose()
	{
		// The red group (0,1), (1,1), (2,1), (2,2) lies 0 to 3 steps from the tapped cell, so the
		// four rings hold 1 to 4 pieces. Y and G above (2,2) then fall a row, column 1 empties,
		// and columns 2 and 3 shift left, giving the expected final board.
		Game game = start("GRYB", "BRGB", "BRRY");
		collect(0, 1);

		assertEquals(List.of(Effect.COLLECT, Effect.COLLECT, Effect.COLLECT, Effect.COLLECT,
			Effect.DESCENT, Effect.BOUNCE), queue());
		for (int ring = 0; ring < 4; ring++)
			assertEquals(ring + 1, game.moves.get(ring).selection.count());
		Move descent = game.moves.get(4);
		assertEquals(-1, descent.drop.getOffsetAt(0, 2).yOffset);
		assertEquals(-1, descent.drop.getOffsetAt(0, 2).xOffset);
		assertEquals(0, descent.drop.getOffsetAt(0, 3).yOffset);
		assertEquals(1, game.moves.get(5).drop.getOffsetAt(1, 1).yOffset);
		assertEquals(0, game.moves.get(5).drop.getOffsetAt(1, 2).yOffset);
		idle();

		assertArrayEquals(board("G.B.", "BYB.", "BGY.").pieces, game.board.pieces);
		assertEquals(4, game.score);
		assertEquals(0, game.selection.count());
		assertEquals("Score: 4", activity.getTitle().toString());
	}

	@Test
	public void tapOnALonePieceOrBesideTheCellsDeselects()
	{
		// The lone red piece is a group of 1; tapping it again deselects without queuing any move.
		Game game = start("RG", "BB");
		tap(0, 0);
		idle();
		assertEquals(1, game.selection.count());
		tap(0, 0);
		assertTrue(game.moves.isEmpty());
		assertEquals(0, game.selection.count());

		tap(1, 0);
		idle();
		// Half the top edge of the first row is a point above every cell but still on the mat.
		tap(mat.getWidth() / 2f, mat.scene.grid.cells[0][0].bounds.top / 2);
		assertTrue(game.moves.isEmpty());
		assertEquals(0, game.selection.count());
		assertArrayEquals(board("RG", "BB").pieces, game.board.pieces);
		assertEquals(0, game.score);
	}

	@Test
	public void gameOverUnpilesWhatIsLeftOrFiresWorksAndTellsTheListenerOnce()
	{
		// After RR and then BB are collected, Y and G are left with no like neighbours, so the
		// game ends and the leftover pieces are unpiled.
		Game game = start("RRG", "YBB");
		collect(0, 0);
		idle();
		collect(1, 1);
		assertEquals(List.of(Effect.COLLECT, Effect.COLLECT, Effect.DESCENT, Effect.BOUNCE,
			Effect.UNPILE, Effect.UNPILE), queue());
		idle();
		assertTrue(game.board.isEmpty());
		assertEquals("Game over: 0 points, 2 pieces left", activity.getTitle().toString());
		// A later refresh shows the plain score title again, so the game-over title is reported
		// once, not on every refresh.
		mat.refresh();
		assertEquals("Score: 0", activity.getTitle().toString());

		// Collecting RRR and then GG empties the board, so the last queued effect is FIREWORKS.
		start("RRR", ".GG");
		collect(0, 0);
		idle();
		collect(1, 1);
		assertEquals(Effect.FIREWORKS, queue().get(queue().size() - 1));
		idle();
		assertEquals("Board cleared: 1 points", activity.getTitle().toString());
	}

	@Test
	public void everyThemeDrawsPiecesApartAndLeavesEmptyCellsEmpty()
	{
		// (1,0) is empty: in every theme the red and green centres must differ from the felt and
		// from each other, while the empty cell shows the felt.
		start("RG", ".B");
		for (Theme theme : Theme.values())
		{
			Settings settings = new Settings();
			settings.theme = theme;
			// Only the drawing setup changes; the same game and board are redrawn for each theme.
			mat.setSceneSetup(settings);
			Bitmap bitmap = draw();

			int red = pixel(bitmap, 0, 0, 0.5f, 0.5f);
			int green = pixel(bitmap, 0, 1, 0.5f, 0.5f);
			assertNotEquals(theme.name(), FELT, red);
			assertNotEquals(theme.name(), FELT, green);
			assertNotEquals(theme.name(), red, green);
			assertEquals(theme.name(), FELT, pixel(bitmap, 1, 0, 0.5f, 0.5f));
		}
	}

	@Test
	public void aCollectFrameShrinksTheCollectedPart()
	{
		start("RRG", "GBB");
		tap(0, 0);
		idle();
		int rest = pixel(draw(), 0, 0, 0.2f, 0.5f);
		// The second tap starts the collect; setting the animator halfway freezes a mid-animation
		// frame for sampling.
		tap(0, 0);
		mat.animator.setCurrentFraction(0.5f);
		assertEquals(Effect.COLLECT, mat.move.effect);
		assertNotEquals(rest, pixel(draw(), 0, 0, 0.2f, 0.5f));
	}

	@Test
	public void movesVibrateUnlessVibrationIsOff()
	{
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		Settings settings = new Settings();
		settings.vibration = VibrationMode.OFF;
		mat.setSceneSetup(settings);
		start("RG");
		tap(0, 0);
		assertFalse(vibrator.isVibrating());

		// Settings changes after setSceneSetup, which is not called again, so the test expects the
		// mat to read the same Settings object.
		idle();
		settings.vibration = VibrationMode.ON;
		tap(0, 1);
		assertTrue(vibrator.isVibrating());
		// 20 ms matches TICK's duration.
		assertEquals(20, vibrator.getMilliseconds());
	}

	@Test
	public void movesPlayTheirSoundsUnlessSoundIsOff()
	{
		Settings settings = new Settings();
		settings.sound = false;
		mat.setSceneSetup(settings);
		start("RG");
		tap(0, 0);
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		idle();
		settings.sound = true;
		tap(0, 1);
		// The sound check runs after the first tap, which played no tone while sound was off, so
		// index 0 holds the second tap's tone.
		assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
	}

	@Test
	public void queueDisabledFromTheLayoutDropsMovesAndHandsOnTouches()
	{
		// The queueEnabled attribute is set to false in the attribute set passed to the
		// constructor, the way the layout would set it.
		MatView view = new MatView(activity,
			Robolectric.buildAttributeSet().addAttribute(R.attr.queueEnabled, "false").build());
		assertFalse(view.queueEnabled);
		view.game.moves.add(new Move(Effect.MATGLOW, view.game.board, view.game.selection, 0));
		// With the queue disabled, refresh drops the hand-added move instead of playing it, and
		// onTouchEvent returns false so touches pass on.
		view.refresh();

		assertTrue(view.game.moves.isEmpty());
		assertEquals(Effect.NONE, view.move.effect);
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
	}

	@Test
	public void refreshPlaysACallersQueuedMoveAtTheSettingsSpeed()
	{
		Settings settings = new Settings();
		// A speed of 200 must show up as the animator's duration once refresh starts the queued
		// MATUNGLOW move.
		settings.timing.speed = 200;
		mat.setSceneSetup(settings);
		Game game = mat.game;
		game.moves.add(new Move(Effect.MATUNGLOW, game.board, game.selection, game.score));
		mat.refresh();

		assertEquals(Effect.MATUNGLOW, mat.move.effect);
		assertEquals(200, mat.animator.getDuration());
		// The animated value reads 1 as soon as refresh starts the move.
		assertEquals(1f, (Float) mat.animator.getAnimatedValue(), 0.01f);
		idle();
		assertEquals(Effect.NONE, mat.move.effect);
	}
}
