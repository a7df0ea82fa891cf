package com.welvanex.android.common;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Shows a cursor without one of its rows, so a deleted row disappears from a list before the data
 * is reloaded. Positions after the hidden row move up by one; every move goes through
 * moveToPosition, which maps the shown position to the row of the wrapped cursor.
 */
public class DeleteCursorWrapper extends CursorWrapper {

    /**
     * Position, in the wrapped cursor, of the row that is hidden.
     */
    private final int deletedPosition;

    /**
     * Current position as the wrapper shows it, -1 before the first row.
     */
    private int position = -1;

    public DeleteCursorWrapper(Cursor cursor, int deletedPosition) {
        super(cursor);
        this.deletedPosition = deletedPosition;
    }

    /**
     * True when the hidden position is a row of the wrapped cursor.
     */
    private boolean hidesRow() {
        return deletedPosition >= 0 && deletedPosition < super.getCount();
    }

    @Override
    public int getCount() {
        return hidesRow() ? super.getCount() - 1 : super.getCount();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        int count = getCount();
        if (newPosition >= count) {
            position = count;
            super.moveToPosition(super.getCount());
            return false;
        }
        if (newPosition < 0) {
            position = -1;
            super.moveToPosition(-1);
            return false;
        }
        position = newPosition;
        int wrappedPosition = (hidesRow() && newPosition >= deletedPosition) ? newPosition + 1 : newPosition;
        return super.moveToPosition(wrappedPosition);
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return getCount() != 0 && position == 0;
    }

    @Override
    public boolean isLast() {
        int count = getCount();
        return count != 0 && position == count - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        return getCount() == 0 || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return getCount() == 0 || position == getCount();
    }
}
