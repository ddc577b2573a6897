/*
 * Starts a standard game on the mat view and keeps the activity title in step with it. The view
 * calls back through its listener: before each change the title shows the running score, and after
 * a change it reports the board of pieces left. The score and the board are always read from the
 * game that the view holds.
 */
package com.obvavia.samegame;

import android.app.Activity;
import android.os.Bundle;

import com.obvavia.samegame.view.MatView;

import unnamed.Board;
import unnamed.BoardLayout;
import unnamed.Game;
import unnamed.Piece;

/**
 * Shows a new game on the mat, and its score in the title.
 */
public class MainActivity extends Activity implements MatView.Listener
{
	/**
	 * The mat that shows the game.
	 */
	public MatView mat;

	@Override /* From {@link Activity}. */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		mat = findViewById(R.id.mat);
		mat.setListener(this);
		mat.setGame(new Game(BoardLayout.STANDARD));
	}

	@Override /* From {@link MatView.Listener}. */
	public void onBeforeChange()
	{
		setTitle(getString(R.string.score, mat.game.score));
	}

	@Override /* From {@link MatView.Listener}. */
	public void onBoardChanged(boolean fullyUnpiled, Board unpiledBoard)
	{
		// Counts the non-empty cells. Zero means every piece was cleared, and the title then shows
		// the cleared text instead of the game-over text with the count.
		int left = 0;

		for (Piece[] row : unpiledBoard.pieces)
			for (Piece piece : row)
				if (piece != Piece.EMPTY)
					left++;

		setTitle(left == 0
			? getString(R.string.cleared, mat.game.score)
			: getString(R.string.game_over, mat.game.score, left));
	}
}
