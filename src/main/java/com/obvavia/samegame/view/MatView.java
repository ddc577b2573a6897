/*
 * Draws a same-game board as a custom Android view and plays the game's queued moves one at a time
 * as animations. A press on a cell either selects its group or, for a selected group of two or
 * more, queues collect, descent, bounce, unpile and fireworks moves while it changes the board
 * right away. rebuild takes the head of game.moves, builds a MatScene for it, fires vibration and
 * sound, and starts a ValueAnimator whose ticks invalidate the view so onDraw renders that frame
 * per theme. When the animation ends, the head move is removed and rebuild runs again, so the
 * queue drains in order. Once it is empty, the idle scene is shown and the listener hears about a
 * finished game once.
 */
package com.obvavia.samegame.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obvavia.samegame.R;

import unnamed.MatScene;
import unnamed.BoardLayout;
import unnamed.Spark;
import unnamed.GradientUtil;
import unnamed.SwellTile;
import unnamed.ColorUtil;
import unnamed.Piece;
import unnamed.Move;
import unnamed.Settings;
import unnamed.Group;
import unnamed.VibrationPattern;
import unnamed.VibrationMode;
import unnamed.Effect;
import unnamed.SoundPlayer;
import unnamed.Board;
import unnamed.Theme;
import unnamed.Frame;
import unnamed.Offset;
import unnamed.CamelTile;
import unnamed.Cell;
import unnamed.Drop;
import unnamed.Fireworks;
import unnamed.Game;

/**
 * The mat that shows a game board and animates its queued moves.
 */
public class MatView extends View implements
		Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener
{
	/**
	 * Orchestrates the game mechanics and the queue of moves to be presented.
	 */
	public Game game;

	/**
	 * Decides how game mechanics and options are displayed.
	 */
	public Settings settings;

	/**
	 * The move currently shown.
	 */
	public Move move;

	/**
	 * Enables queueing of animations and touch handling.
	 * 
	 * @remarks If disabled, pending moves are dropped on each rebuild and
	 *          touches go to the default view handling.
	 */
	public boolean queueEnabled;

	/**
	 * Computes the current frame of the current move.
	 */
	public ValueAnimator animator;

	/**
	 * True if an animation is running.
	 */
	public boolean animating;

	/**
	 * Describes the image to be drawn for the current frame.
	 */
	public MatScene scene;

	/**
	 * The bounding box of the entire mat area.
	 */
	public RectF bounds;

	/**
	 * Receives events from this mat.
	 */
	public Listener listener;

	/**
	 * Receives board events from the mat.
	 */
	public interface Listener
	{
		/** Called before the scene is rebuilt. */
		void onBeforeChange();

		/** Reports the board once, after the queue has run out. */
		void onBoardChanged(boolean fullyUnpiled, final Board unpiledBoard);
	}

	/**
	 * Initializes a new instance of {@link MatView}.
	 *
	 * @param context constructor context
	 */
	public MatView(Context context)
	{
		super(context);

		// Every constructor ends in init, so each instance gets the same defaults and reads the
		// queueEnabled attribute when one is given.
		init(context, null);
	}

	/**
	 * Initializes a new instance of {@link MatView}.
	 *
	 * @param context constructor context
	 * @param attrs constructor attributes
	 */
	public MatView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * Initializes a new instance of {@link MatView}.
	 *
	 * @param context constructor context
	 * @param attrs constructor attributes
	 * @param defStyleAttr default style attributes
	 */
	public MatView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		init(context, attrs);
	}

	/**
	 * Performs one-time construction.
	 *
	 * @param context constructor context
	 * @param attrs constructor attributes
	 */
	public final void init(Context context, AttributeSet attrs)
	{
		// A do-nothing listener lets rebuild call it without null checks until setListener
		// supplies a real one.
		listener = new Listener()
		{
			@Override
			public void onBoardChanged(boolean fullyUnpiled, Board unpiledBoard)
			{}

			@Override
			public void onBeforeChange()
			{}
		};

		// These defaults give the first rebuild an empty game, a 1 by 1 bounds box and an idle
		// move; onMeasure replaces the bounds once the real size is known.
		game = new Game(BoardLayout.EMPTY);
		settings = new Settings();
		bounds = new RectF(0, 0, 1, 1);
		move = new Move(
			Effect.NONE, game.board, game.selection, game.score);
		scene = new MatScene(
			game, move, settings, bounds, new RectF());

		animator = ValueAnimator.ofFloat(0, 1);

		animating = false;

		queueEnabled = true;

		// attrs is null from the one-argument constructor, and the attribute then defaults to
		// true; the array is recycled in finally so it is released even if reading throws.
		TypedArray array = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.MatView, 0, 0);
		try
		{
			queueEnabled = array.getBoolean(R.styleable.MatView_queueEnabled, true);
		}
		finally
		{
			array.recycle();
		}

		// This first rebuild runs before any layout, so its scene is built against the placeholder
		// bounds.
		rebuild(true);
	}

	/**
	 * Shows the next queued move, or the idle scene when the queue is empty.
	 */
	public void rebuild(boolean replace)
	{
		// The four padding values travel into the new MatScene as an inset rectangle, not as a
		// position; a call that returns early for a running animation never uses them.
		RectF padding = new RectF(
				getPaddingLeft(),
				getPaddingTop(),
				getPaddingRight(),
				getPaddingBottom());

		// The clear happens before the animating check, so even a call that returns early empties
		// the queue when queueing is off.
		if (!queueEnabled)
			/* Without queueing, pending moves are dropped. */
			game.moves.clear();

		/* A running animation finishes first. */
		if (animating)
			return;

		// The listener is told before the move and scene fields change, and only on calls that go
		// on to build a new scene.
		listener.onBeforeChange();

		// In the idle state the listener hears about the board once the game is over and notified is false.
		// Setting it true suppresses repeats on later rebuilds.
		if (game.moves.isEmpty())
		{
			// The idle move carries the game's current board, selection and score with no effect,
			// so onDraw shows a still board.
			move = new Move(Effect.NONE, game.board, game.selection, game.score);
			scene = new MatScene(game, move, settings, bounds, padding);
			invalidate();

			/* Notifies the listener only once. */
			if (game.isOver())
				if (!game.notified)
				{
					// Runs once per finished game: it reports whether the board is empty along
					// with the board copy taken before unpiling, then records the score and a copy
					// of the board.
					listener.onBoardChanged(game.board.isEmpty(), game.unpiledTiles);

					game.notified = true;

					game.previousScore = game.score;

					game.saved = new Board(game.board);
				}

			return;
		}

		// The head move stays in the queue while it plays and onAnimationEnd removes it, so
		// rebuild calls that arrive during the animation return early instead of skipping it.
		move = game.moves.get(0);

		Context context = getContext();
		VibrationPattern pattern = move.effect.vibration;

		/* Vibrates with the move unless turned off. */
		if (settings.vibration != VibrationMode.OFF && pattern != VibrationPattern.NONE)
		{
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

			// From Android O on, a one-shot VibrationEffect carries the pattern's amplitude; older
			// versions only take a duration in milliseconds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				try
				{
					vibrator.vibrate(VibrationEffect.createOneShot(
							pattern.duration, pattern.amplitude));
				}
				catch (NullPointerException e)
				{}
			}
			else
				vibrator.vibrate(pattern.duration);
		}

		SoundPlayer.getInstance().play(getContext(),
				move.effect.sound, settings);

		scene = new MatScene(game, move, settings, bounds, padding);

		// Each move gets a fresh animator with this view as both lifecycle and update listener;
		// update callbacks drive redraws and the end callback advances the queue.
		animator = ValueAnimator.ofFloat(0, 1);
		animator.addListener(this);
		animator.addUpdateListener(this);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());

		// The flag turns true only when onAnimationStart fires.
		animating = false;

		// The duration is the timing speed times the effect's scale, truncated to whole
		// milliseconds; a speed of 300 and a scale of 1.5 give 450 ms.
		animator.setDuration((int)(
			settings.timing.speed
				* move.effect.durationScale));

		// A reversed effect runs the same value range backwards, from 1 down to 0.
		if (move.effect.reversed)
			animator.reverse();
		else
			animator.start();
	}

	/**
	 * Rebuilds the scene from the game's current state.
	 */
	public void refresh()
	{
		// Takes the same path as the rebuild that follows the end of an animation.
		rebuild(false);
	}

	/**
	 * Sets the game that works with this mat.
	 *
	 * @param game the new game
	 */
	public void setGame(Game game)
	{
		this.game = game;

		// The new game is shown on the next rebuild that is not blocked by a running animation.
		rebuild(true);
	}

	/**
	 * Sets scene preferences like theme.
	 *
	 * @param settings preferred scene setup
	 */
	public void setSceneSetup(Settings settings)
	{
		this.settings = settings;

		rebuild(true);
	}

	/**
	 * Sets the listener that receives board events.
	 *
	 * @param listener the listener
	 */
	public void setListener(Listener listener)
	{
		// Setting the listener does not rebuild, so it only hears about changes made after this
		// call.
		this.listener = listener;
	}

	@Override /* From {@link Animator.AnimatorListener}. */
	public void onAnimationStart(Animator animator)
	{
		animating = true;
	}

	@Override /* From {@link Animator.AnimatorListener}. */
	public void onAnimationEnd(Animator animator)
	{
		// The flag must clear first because rebuild returns at once while animating is true.
		animating = false;

		/* Drops the finished move from the queue. */
		if (game.moves.size() > 0)
			game.moves.remove(0);

		// This chains to the next queued move, or to the idle scene and the possible game-over
		// report.
		rebuild(false);
	}

	@Override /* From {@link Animator.AnimatorListener}. */
	public void onAnimationCancel(Animator animator)
	{
		// Cancelling clears the flag but leaves the move at the head of the queue, so the next
		// rebuild plays it again.
		animating = false;
	}

	@Override /* From {@link Animator.AnimatorListener}. */
	public void onAnimationRepeat(Animator animator)
	{}

	@Override /* From {@link ValueAnimator.AnimatorUpdateListener}. */
	public void onAnimationUpdate(ValueAnimator animation)
	{
		/* Redraws the current frame. */
		invalidate();
	}

	@Override /* From {@link View}. */
	public void onDraw(Canvas canvas)
	{
		// Each draw reads the animator's current state into a Frame; the glow backdrop is painted
		// first, then every cell by row and column, then fireworks on top.
		Frame frame = new Frame(animator);

		switch (scene.move.effect)
		{
		case MATGLOW:
		case MATUNGLOW:
		{
			// Both glow effects fill the whole mat with white whose alpha is blended between 0x00
			// and 0x40 by the frame progress.
			int color = ColorUtil.blend(
				0x00FFFFFF,
				0x40FFFFFF,
				frame.percent);

			Paint paint = new Paint();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);

			canvas.drawRect(scene.bounds, paint);

			break;
		}
		}

		for (int row = 0; row < scene.grid.rows; row++)
			for (int col = 0; col < scene.grid.cols; col++)
			{
				Cell cell = scene.grid.cells[row][col];

				/* Only occupied cells, or any cell while fading, are drawn. */
				if (
					(cell.move.board.getPieceAt(cell.row, cell.col) != Piece.EMPTY) ||
					(cell.move.effect == Effect.FADE ||
						cell.move.effect == Effect.FASTFADE)
					)
				{
					// Swell tiles get a gradient fill and a gradient stroke on a box grown by 0.05
					// of the tile scale on each side, then the piece mark on top.
					if (cell.look.theme == Theme.SWELL)
					{
						Piece piece = cell.move.board.getPieceAt(
								cell.row, cell.col);

						int primary = cell.getPrimaryColor(frame);
						int secondary = cell.getSecondaryColor(frame);

						int outline = cell.getTertiaryColor(frame);

						RectF bounds = cell.getCurrentBounds(frame);

						SwellTile tile = new SwellTile(
							piece, primary, secondary, outline, bounds);

						PointF topLeft = GradientUtil.getSwellPoint(0f, 0f, tile);
						PointF bottomRight = GradientUtil.getSwellPoint(0f, 1f, tile);

						LinearGradient topGradient =
								new LinearGradient(
								topLeft.x, topLeft.y,
								bottomRight.x, bottomRight.y,
								new int[] { tile.primary, tile.secondary },
								new float[] { 0f, 1f },
								Shader.TileMode.CLAMP);

						topLeft = GradientUtil.getSwellPoint(0f, 0f, tile);
						bottomRight = GradientUtil.getSwellPoint(0f, 1f, tile);

						LinearGradient bottomGradient =
								new LinearGradient(
								topLeft.x, topLeft.y,
								bottomRight.x, bottomRight.y,
								new int[] { tile.secondary, tile.primary },
								new float[] { 0f, 1f },
								Shader.TileMode.CLAMP);

						Paint topPaint = new Paint();

						topPaint.setStyle(Paint.Style.FILL);
						topPaint.setShader(topGradient);

						Paint bottomPaint = new Paint();

						bottomPaint.setStyle(Paint.Style.STROKE);
						bottomPaint.setStrokeWidth(tile.scaled(0.1f));
						bottomPaint.setShader(bottomGradient);

						RectF outlineBounds = new RectF(tile.bounds);

						outlineBounds.inset(
								tile.scaled(-0.05f),
								tile.scaled(-0.05f));

						/* Tile fill and outline. */
						canvas.drawRoundRect(
								outlineBounds,
								tile.scaled(0.1f), tile.scaled(0.1f), topPaint);

						canvas.drawRoundRect(
								outlineBounds,
								tile.scaled(0.1f), tile.scaled(0.1f), bottomPaint);

						Paint outlinePaint = new Paint();

						outlinePaint.setStyle(Paint.Style.STROKE);
						outlinePaint.setStrokeWidth(tile.scaled(0.1f));
						outlinePaint.setColor(tile.outline);

						// A one-point piece becomes an oval around the swell point at 0.5, 0.5,
						// with radii of 30 percent of the tile; a 50 by 40 tile gives radii 15 and
						// 12.
						if (tile.getPointCount(tile.piece) == 1)
						{
							PointF point = GradientUtil.getSwellPoint(0.5f, 0.5f, tile);

							float pieceRadiusX = tile.bounds.width() * 0.3f;
							float pieceRadiusY = tile.bounds.height() * 0.3f;

							canvas.drawOval(
									point.x - pieceRadiusX,
									point.y - pieceRadiusY,
									point.x + pieceRadiusX,
									point.y + pieceRadiusY,
									outlinePaint);

						}
						else
						{
							Path path = new Path();

							// Vertices are looked up through getVertexIndex, so the piece decides
							// which of the tile's vertices the outline visits and in what order.
							PointF firstVertex = tile.getVertex(
									tile.getVertexIndex(tile.piece, 0));

							path.moveTo(firstVertex.x, firstVertex.y);

							for (int v = 1; v < tile.getPointCount(tile.piece); v++)
							{
								PointF vertex = tile.getVertex(
										tile.getVertexIndex(tile.piece, v));

								path.lineTo(vertex.x, vertex.y);
							}

							/* Line should form a loop. */
							path.close();

							canvas.drawPath(path, outlinePaint);
						}
					}
					else if (cell.look.theme == Theme.CAMEL)
					{
						Piece piece = cell.move.board.getPieceAt(
								cell.row, cell.col);

						int primary = cell.getPrimaryColor(frame);
						int secondary = cell.getSecondaryColor(frame);

						int textColor = cell.getTertiaryColor(frame);

						RectF bounds = cell.getCurrentBounds(frame);

						CamelTile tile = new CamelTile(
								piece, primary, secondary, textColor, bounds);

						PointF topLeft = GradientUtil.getCamelPoint(0f, 0f, tile);
						PointF bottomRight = GradientUtil.getCamelPoint(0f, 1f, tile);

						LinearGradient topGradient =
								new LinearGradient(
								topLeft.x, topLeft.y,
								bottomRight.x, bottomRight.y,
								new int[] { tile.primary, tile.secondary },
								new float[] { 0f, 1f },
								Shader.TileMode.CLAMP);

						topLeft = GradientUtil.getCamelPoint(0f, 0f, tile);
						bottomRight = GradientUtil.getCamelPoint(0f, 1f, tile);

						LinearGradient bottomGradient =
								new LinearGradient(
								topLeft.x, topLeft.y,
								bottomRight.x, bottomRight.y,
								new int[] { tile.secondary, tile.primary },
								new float[] { 0f, 1f },
								Shader.TileMode.CLAMP);

						Paint topPaint = new Paint();

						topPaint.setStyle(Paint.Style.FILL);
						topPaint.setShader(topGradient);

						Paint bottomPaint = new Paint();

						bottomPaint.setStyle(Paint.Style.STROKE);
						bottomPaint.setStrokeWidth(tile.scaled(0.1f));
						bottomPaint.setShader(bottomGradient);

						Paint textPaint = new Paint();

						textPaint.setStyle(Paint.Style.FILL);
						textPaint.setColor(tile.textColor);
						textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
						textPaint.setTextAlign(Paint.Align.CENTER);

						RectF outlineBounds = new RectF(tile.bounds);

						outlineBounds.inset(
								tile.scaled(0f),
								tile.scaled(0f));

						String pieceText = tile.piece.label;
						int pieceTextSize = 10;

						float pieceTextWidth = tile.bounds.width();
						float pieceTextHeight = tile.bounds.height();

						Rect pieceTextBounds = new Rect();

						/* Grows the text until it no longer fits the tile. */
						do
						{
							textPaint.setTextSize(pieceTextSize);
							textPaint.getTextBounds(
									pieceText, 0, pieceText.length(),
									pieceTextBounds);

							if (pieceTextBounds.width() + 10 > pieceTextWidth)
								break;

							if (pieceTextBounds.height() + 10 > pieceTextHeight)
								break;

							pieceTextSize += 10;
						}
						while (true);

						// The loop stops at the first size that is too big, so stepping back 10
						// gives the last size that fitted, with 10 as the floor; if size 60
						// measures 75 px wide in an 80 px tile, 75 plus the 10 px margin exceeds
						// 80, and 50 is used.
						pieceTextSize -= 10;
						pieceTextSize = Math.max(10, pieceTextSize);

						textPaint.setTextSize(pieceTextSize);
						textPaint.getTextBounds(pieceText, 0, pieceText.length(), pieceTextBounds);

						PointF center = GradientUtil.getCamelPoint(0.5f, 0.5f, tile);

						// Text bounds are measured from the baseline, so their centre Y is
						// negative; subtracting it moves the baseline down until the text's middle
						// sits on the tile's centre point.
						center.y -= pieceTextBounds.exactCenterY();

						/* Tile fill and outline. */
						canvas.drawRect(outlineBounds, topPaint);
						canvas.drawRect(outlineBounds, bottomPaint);

						// An empty piece only reaches here while fading, and it keeps its
						// background but gets no label.
						if (tile.piece != Piece.EMPTY)
							canvas.drawText(
									pieceText,
									center.x, center.y, textPaint);
					}
					else if (cell.look.theme == Theme.BEACH)
					{
						// Beach tiles are six pie slices of the cell's oval that alternate between
						// two radial gradients with their colour stops swapped.
						int primary = cell.getPrimaryColor(frame);
						int secondary = cell.getSecondaryColor(frame);

						RectF bounds = cell.getCurrentBounds(frame);

						int topColor = ColorUtil.blend(primary, secondary, 0.3f);

						RadialGradient topGradient = new RadialGradient(
								bounds.width() * 0.5f + bounds.left,
								bounds.height() * 0.5f + bounds.top,
								bounds.width() * 0.5f,
								new int[] {topColor, primary},
								new float[] { 0f, 1f },
								Shader.TileMode.CLAMP);

						RadialGradient bottomGradient = new RadialGradient(
							bounds.width() * 0.5f + bounds.left,
							bounds.height() * 0.5f + bounds.top,
							bounds.width() * 0.5f,
							new int[] {primary, topColor},
							new float[] { 0f, 1f },
							Shader.TileMode.CLAMP);

						Paint topPaint = new Paint();

						topPaint.setStyle(Paint.Style.FILL);
						topPaint.setShader(topGradient);

						Paint bottomPaint = new Paint();

						bottomPaint.setStyle(Paint.Style.FILL);
						bottomPaint.setShader(bottomGradient);

						RectF outlineBounds = new RectF(bounds);

						outlineBounds.inset(
								bounds.width() * 0.0f,
								bounds.width() * 0.0f);

						// With a start of 0, slice r starts at r times 60 degrees and sweeps -60,
						// so slice 1 spans 60 down to 0, slice 2 spans 120 down to 60, and the six
						// slices cover the full circle.
						float hexagonStartAngle = 0.0f; // degrees
						float hexagonSweepAngle = 60.0f; // degrees

						/* Six alternating sectors. */
						for (int r = 0; r < 6; r++)
							canvas.drawArc(
								outlineBounds,
								-(hexagonStartAngle - r * hexagonSweepAngle),
								-hexagonSweepAngle,
								true,
								r % 2 == 0 ? topPaint : bottomPaint);
					}
					else
					{
						// Every remaining theme draws the cell in its primary colour; all but cube
						// first draw a black shadow layer underneath, shaped by the same effect
						// timing.
						if (cell.look.theme != Theme.CUBE)
						{
							Paint paint = new Paint();

							paint.setStyle(Paint.Style.FILL);

							// Colour uses the animated value, while the geometry below uses
							// frame.percent through the size, move and bounce interpolators.
							float percent = frame.value;

							boolean selected =
								cell.move.group.contains(cell.row, cell.col);

							int color = Color.BLACK;

							/* Dimmed while collected, faded between occupied and empty. */
							if (cell.move.effect == Effect.COLLECT)
							{
								if (selected)
									color = ColorUtil.blend(
										Color.BLACK,
										Color.TRANSPARENT,
										percent);
							}
							else if (
								(cell.move.effect == Effect.FADE) ||
								(cell.move.effect == Effect.FASTFADE))
							{
								// Each end of the fade is black where the board or snapshot holds
								// a piece and transparent where it is empty, so a cell that stays
								// occupied stays black.
								Piece from = cell.move.board.getPieceAt(
									cell.row, cell.col);

								Piece to = cell.move.snapshot.getPieceAt(
									cell.row, cell.col);

								int fromColor = from == Piece.EMPTY ? Color.TRANSPARENT : Color.BLACK;

								int toColor = to == Piece.EMPTY ? Color.TRANSPARENT : Color.BLACK;

								color = ColorUtil.blend(
									fromColor, toColor, percent);
							}

							paint.setColor(color);

							float sizePercent = frame.sizeTiming.
									getInterpolation(frame.percent);
							float movePercent = frame.moveTiming.
									getInterpolation(frame.percent);
							float bouncePercent = frame.bounceTiming.
									getInterpolation(frame.percent);

							// The shadow starts from the cell's start bounds; for a falling 40 px
							// high cell with a bounce of 0.1, it insets 4 px top and bottom and
							// then moves down 4, leaving the top 8 px lower and the bottom
							// unchanged.
							RectF paintBounds = new RectF(cell.startBounds);

							if (cell.isSliding())
								paintBounds.inset(
									paintBounds.width() * sizePercent,
									paintBounds.height() * sizePercent);
							else if (cell.isFalling())
							{
								float bounce = paintBounds.height() * bouncePercent;

								paintBounds.inset(0, bounce);

								paintBounds.offset(0, bounce);
							}

							if (
								(cell.move.effect == Effect.DESCENT) ||
								(cell.move.effect == Effect.UNPILE) ||
								(cell.move.effect == Effect.PILE))
							{
								// Offsets are in cell units scaled by movePercent, and y is
								// negated so that a positive yOffset moves upward on the canvas;
								// an offset of (1, 2) on a 40 px cell at halfway moves the shadow
								// 20 px right and 40 px up.
								Offset offset =
										cell.move.drop.getOffsetAt(cell.row, cell.col);

								paintBounds.offset(
									cell.bounds.width() * offset.xOffset * movePercent,
									-cell.bounds.height() * offset.yOffset * movePercent);
							}

							cell.draw(
									paintBounds,
									paint, canvas,
									frame,
									true);
						}

						{
							// The tile itself is drawn last so it covers its shadow; for cube it
							// is the only layer.
							Paint paint = new Paint();

							paint.setStyle(Paint.Style.FILL);
							paint.setColor(cell.getPrimaryColor(frame));

							RectF currentBounds = cell.getCurrentBounds(frame);

							cell.draw(
									currentBounds,
									paint, canvas,
									frame,
									false);
						}
					}
				}
			}

		if (scene.move.effect == Effect.FIREWORKS)
		{
			Fireworks fireworks = scene.fireworks;
			RectF renderBounds = scene.bounds;

			float progress = frame.percent;

			for (int sparkNumber = 0; sparkNumber < fireworks.sparks.size(); sparkNumber++)
			{
				Spark spark = fireworks.sparks.get(sparkNumber);

				// A spark waits until progress passes its start, then its clock runs ten times
				// faster; at progress 0.5 and start 0.2, elapsed is 3, so it has travelled 3 times
				// its speed along its angle and dropped 0.05 times 9, which is 0.45.
				float elapsed = Math.max(0, progress - spark.start) * 10;

				/* Thrown from its point and pulled down over time. */
				PointF location =
					new PointF(
						spark.speed * (float)Math.cos(spark.angle) * elapsed + spark.point.x,
						spark.speed * (float)Math.sin(spark.angle) * elapsed + spark.point.y - 0.05f * elapsed * elapsed);

				// Mat units are scaled to pixels here and flipped against the bottom edge when
				// drawn; with bounds at 0,0 as onMeasure sets them, a y of 0 lands on the bottom
				// edge and larger values sit higher.
				location = new PointF(
					renderBounds.width() * location.x + renderBounds.left,
					renderBounds.height() * location.y + renderBounds.top);

				// The dot size follows the mat: a 1000 by 600 mat gives a diameter of 16 px and a
				// radius of 8.
				float diameter = (renderBounds.height() + renderBounds.width()) * 0.01f;

				Paint paint = new Paint();

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(spark.color);

				canvas.drawCircle(
					location.x,
					renderBounds.bottom - location.y,
					diameter / 2, paint);
			}
		}
	}

	@Override
	public boolean performClick()
	{
		return super.performClick();
	}

	@Override /* From {@link View}. */
	public boolean onTouchEvent(MotionEvent motion)
	{
		// With queueing off, the view handles touches like a plain View.
		if (!queueEnabled)
			return super.onTouchEvent(motion);

		int action = motion.getAction();

		PointF point = new PointF(motion.getX(), motion.getY());

		// Only ACTION_DOWN acts; returning true for it keeps the rest of the gesture coming here,
		// and the later move, up and cancel events are consumed with no effect.
		if (action == MotionEvent.ACTION_DOWN)
		{
			boolean pressed = false;

			// The labelled loops stop at the first cell whose bounds hold the point, so
			// overlapping bounds resolve in row-then-column order.
			search:
			for (int row = 0; row < scene.grid.rows; row++)
				for (int col = 0; col < scene.grid.cols; col++)
				{
					Cell cell = scene.grid.cells[row][col];

					if (cell.bounds.contains(point.x, point.y))
					{
						Game cellGame = cell.game;
						int pieceRow = cell.row;
						int pieceCol = cell.col;

						press:
						{
							if (cellGame.selection.contains(pieceRow, pieceCol))
							{
								/* Pressing a selected group of two or more collects it. */
								if (cellGame.selection.count() >= 2)
								{
									// The new score is taken before the loop below removes pieces
									// from the board that score reads; saved keeps a copy of the
									// board from before this press.
									int newScore = cellGame.score + cellGame.selection.score(cellGame.board);

									cellGame.saved = new Board(cellGame.board);

									Board board = cellGame.board;
									Group selection = cellGame.selection;
									int score = cellGame.score;

									Group collected = new Group(selection, pieceRow, pieceCol);

									/* Grows the collected part step by step, one move each, until it covers the selection. */
									while (true)
									{
										// Each round queues a COLLECT move for the current
										// collected part, then removes that part from the game's
										// board.
										cellGame.moves.add(new Move(Effect.COLLECT, board, collected, score, selection));
										board.remove(collected);

										boolean complete = true;

										// The selection is reached once every cell flag of the
										// collected part matches the selection's flag.
										compare:
										for (int r = 0; r < collected.rows; r++)
											for (int c = 0; c < collected.cols; c++)
												if (collected.cells[r][c] != selection.cells[r][c])
												{
													complete = false;
													break compare;
												}

										if (complete)
										{
											// The Drop is computed from the board before the fall
											// and close-up loops below move any piece; bounceDrop
											// is its reversed copy.
											cellGame.selection = new Group(cellGame.board);

											Drop drop = new Drop(cellGame.board);

											cellGame.bounceDrop = new Drop(drop, Drop.Mode.REVERSE);
											cellGame.previousScore = cellGame.score;
											cellGame.score = newScore;

											cellGame.moves.add(new Move(Effect.DESCENT, cellGame.board, cellGame.selection, newScore, drop));

											Board fallen = cellGame.board;

											/* Pieces fall into empty cells below them. */
											for (int r = 1; r < fallen.rows; r++)
												for (int c = 0; c < fallen.cols; c++)
													if (fallen.pieces[r][c] == Piece.EMPTY)
													{
														// Each empty cell pulls every piece above it down
														// one row and empties row 0; a column that reads A,
														// empty, empty from top to bottom becomes empty, A,
														// empty at row 1 and empty, empty, A at row 2.
														for (int k = r; k >= 1; k--)
															fallen.pieces[k][c] = fallen.pieces[k - 1][c];

														fallen.pieces[0][c] = Piece.EMPTY;
													}

											/* Empty columns close up towards the left. */
											for (int c = fallen.cols - 2; c >= 0; c--)
												if (fallen.pieces[fallen.rows - 1][c] == Piece.EMPTY)
													for (int r = 0; r < fallen.rows; r++)
													{
														// A column whose bottom cell is empty after the fall
														// holds nothing, so every column to its right shifts
														// one left and the last column empties; a bottom row
														// of X, empty, Y becomes X, Y, empty.
														for (int k = c; k < fallen.cols - 1; k++)
															fallen.pieces[r][k] = fallen.pieces[r][k + 1];

														fallen.pieces[r][fallen.cols - 1] = Piece.EMPTY;
													}

											Drop bounce = cellGame.bounceDrop;

											boolean bounces = false;

											scan:
											for (int r = 0; r < bounce.rows; r++)
												for (int c = 0; c < bounce.cols; c++)
													if (bounce.offsets[r][c].yOffset != 0)
													{
														// A BOUNCE move is queued only when some offset of
														// the reversed drop has a vertical part.
														bounces = true;
														break scan;
													}

											if (bounces)
												cellGame.moves.add(new Move(Effect.BOUNCE, cellGame.board, cellGame.selection, cellGame.score, cellGame.bounceDrop));

											/* Remaining pieces are unpiled one by one. */
											if (cellGame.isOver())
											{
												// unpiledTiles keeps the board as it stands before
												// unpiling, which the listener later receives; each
												// remaining piece then gets its own UNPILE move in
												// row-then-column order.
												cellGame.unpiledTiles = new Board(cellGame.board);

												Board remaining = cellGame.board;
												Group finalSelection = cellGame.selection;
												int finalScore = cellGame.score;

												for (int r = 0; r < remaining.rows; r++)
													for (int c = 0; c < remaining.cols; c++)
														if (remaining.getPieceAt(r, c) != Piece.EMPTY)
														{
															Group single = new Group(remaining.rows, remaining.cols, r, c);
															Drop unpile = new Drop(single);

															cellGame.moves.add(new Move(Effect.UNPILE, remaining, finalSelection, finalScore, unpile));
															remaining.remove(single);
														}

												// Fireworks are queued only when the board was
												// already clear before unpiling.
												if (cellGame.unpiledTiles.isEmpty())
													cellGame.moves.add(new Move(Effect.FIREWORKS, cellGame.board, cellGame.selection, cellGame.score));
											}

											break press;
										}

										// previous freezes the collected part before this round
										// grows it, so each round adds one ring of neighbours;
										// growing it in place would let cells added early in the
										// scan spread further in the same pass.
										Group previous = new Group(collected);

										/* Adds the selected neighbours of the collected part. */
										for (int r = 0; r < collected.rows; r++)
											for (int c = 0; c < collected.cols; c++)
												if (previous.cells[r][c])
													for (int n = 0; n < Group.rowSteps.length; n++)
													{
														int neighbourRow = Group.rowSteps[n] + r;
														int neighbourCol = Group.colSteps[n] + c;

														if (neighbourRow >= 0 && neighbourRow < collected.rows &&
															neighbourCol >= 0 && neighbourCol < collected.cols)
															collected.cells[neighbourRow][neighbourCol] =
																selection.contains(neighbourRow, neighbourCol);
													}
									}
								}

								// Reached only when the selected group has fewer than two cells,
								// because a finished collection leaves the press block through
								// break press.
								cellGame.deselect();
							}
							else
							{
								/* Pressing elsewhere selects the group there. */
								Group group = new Group(cellGame.board, pieceRow, pieceCol);

								// The SELECT move holds the old selection and the new group, and
								// the game switches to the new group afterwards.
								cellGame.moves.add(new Move(Effect.SELECT, cellGame.board, cellGame.selection, cellGame.score, group));

								cellGame.selection = group;
							}
						}

						pressed = true;

						break search;
					}
				}

			/* A press outside every cell clears the selection. */
			if (!pressed)
				scene.game.deselect();

			// Every down press rebuilds; while an animation runs, the call returns early and the
			// new moves play after those already queued.
			rebuild(false);

			return true;
		}
		else if ((action == MotionEvent.ACTION_MOVE) ||
			(action == MotionEvent.ACTION_UP) ||
			(action == MotionEvent.ACTION_CANCEL))
		{
			return true;
		}
		else
			return super.onTouchEvent(motion);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Any mix of EXACTLY and AT_MOST takes the offered size as given; only an UNSPECIFIED
		// dimension falls through to the default measuring.
		if (((widthMode == MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY)) ||
			((widthMode == MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.AT_MOST)) ||
			((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.EXACTLY)) ||
			((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)))
		{
			setMeasuredDimension(widthSize, heightSize);

			// Bounds start at 0,0, so right and bottom equal the width and height; only a real
			// size change rebuilds the scene.
			if ((widthSize != bounds.right) ||
				(heightSize != bounds.bottom))
			{
				bounds =
					new RectF(0, 0, widthSize, heightSize);

				rebuild(true);
			}
		}
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public String toString()
	{
		// This builds a debug line such as queue={SELECT,COLLECT} scene=SELECT value={0.5,true}
		// from the queue, the shown move, the animated value and the animating flag.
		StringBuilder b = new StringBuilder("queue={");

		String s = "";

		for (Move move : game.moves)
			s = new StringBuilder(s).append(
					(s.isEmpty() ? "" : ","))
					.append(move.effect.toString())
					.toString();

		b.append(s);

		b.append("} scene=").
				append(move.effect.toString()).
				append(" value={").
				append(animator.getAnimatedValue().toString()).
				append(",").
				append(animating).
				append("} ");

		return b.toString();
	}
}
