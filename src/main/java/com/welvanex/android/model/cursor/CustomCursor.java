package com.welvanex.android.model.cursor;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import java.util.ArrayList;

/**
 * A cursor implementation useful when the data for the cursor is available
 * in memory, but just needs to be wrapped in a Cursor interface. Because it
 * caches the table in memory, it should be used only when the data is small.
 * Besides adding rows it can merge the rows of another cursor in sorted order.
 */
public class CustomCursor extends AbstractCursor {

    /**
     * Orders rows for merge. compareCurrentRows compares the current row of local (this cursor)
     * with the current row of remote. A negative result means the local row sorts first.
     */
    public abstract static class RowComparator {

        public abstract int compareCurrentRows(Cursor local, Cursor remote);
    }
	
	/**
	 * Fills the column slots of one row in column order, from index up to but not including
	 * endIndex.
	 */
	public class RowBuilder
	{
		private final int endIndex;
		private int index;
		
		RowBuilder(int index, int endIndex)
		{
			this.index = index;
			this.endIndex = endIndex;
		}
		
		public RowBuilder add(Object columnValue)
		{
			// Stops writes from spilling into the next row's slots.
			if(index == endIndex)
				throw new CursorIndexOutOfBoundsException("No more columns left.");
			data[index++] = columnValue;
			return this;
		}
	}

    private final String[] columnNames;
    private final int columnCount;
    /**
     * Rows are stored flat, one after another: row r, column c sits at r * columnCount + c. With 3
     * columns, row 2 column 1 is slot 7.
     */
    private Object[] data;
    private RowComparator comparator;
    private boolean unique = false;

    private int rowCount = 0;

    private CustomCursor(final String[]				columnNames,
    					 final RowComparator		comparator,
    					 final boolean				unique,
    					 final int					initialCapacity)
	{
		this.columnNames = columnNames;
		this.columnCount = columnNames.length;
        this.comparator = comparator;
        this.unique = unique;

		// Reserves room for at least one row, so a zero or negative capacity still gives a usable
		// array.
		final int capacity = (initialCapacity < 1) ? 1 : initialCapacity;
		data = new Object[columnCount * capacity];
	}

	/**
	 * Constructs a new CustomCursor using the given columnNames.
	 */
    public CustomCursor(final String []  columnNames,
                        final RowComparator comparator,
                        final boolean unique) {
        // Starts with room for 16 rows.
        this(columnNames, comparator, unique, 16);
    }

    public CustomCursor(final String []  columnNames,
                        final RowComparator comparator ) {
        this(columnNames, comparator, false, 16);
    }

    /**
     * Inserts every row of cursor at its sorted place, so the existing rows must already be in
     * comparator order. Columns are matched by name and values are stored as strings. A null or
     * empty cursor changes nothing. A column mismatch throws before any row is added. The given
     * cursor is left after its last row.
     */
    public void merge(Cursor cursor, String onKey) {
        if(cursor != null && cursor.getCount() > 0) {

            // for each row of the cursor find the index at which it needs to be inserted
            // into the current collection and create space for it there
            if(columnCount != cursor.getColumnCount()) {
                throw new IllegalArgumentException(
                        "Cannot update AggregateCursor from a cursor with different column count.");
            }
            for (int column = 0; column < columnCount; ++column) {
                int index = cursor.getColumnIndex(columnNames[column]);
                if(-1 == index) {
                    throw new IllegalArgumentException(
                            "Invalid cursor to update from; expected column '" + columnNames[column] + "' not found!");
                }
            }

            // we will update the given cursor
            ensureCapacity((rowCount + cursor.getCount()) * columnCount);
            // insertIndex moves this cursor, so the position is saved here. A row inserted at or
            // before it pushes the current row down one: at position 3, an insert at 2 moves it to
            // 4.
            int pos = getPosition();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int k = insertIndex(cursor, 0, rowCount, onKey);
                if(-1 == k) {
                    // an equal row already exists in a unique cursor; ignore this one
                    continue;
                }
                if(k <= pos) {
                    ++pos;
                }
                // Shifts rows k to the end up by one row to open a gap. arraycopy handles the
                // overlap, and the length must use the row count from before the increment.
                System.arraycopy(data, k * columnCount, data, (k + 1) * columnCount, (rowCount - k) * columnCount);
                rowCount++;
                // Reads by name, so the other cursor's column order may differ.
                for (int column = 0; column < columnCount; ++column)
                    data[k * columnCount + column] = cursor.getString(cursor.getColumnIndex(columnNames[column]));
            }

            // restore the cursor position
            moveToPosition(pos);
        }
    }

    // Do a binary search to find where to insert the cursor
    private int insertIndex(Cursor cursor, int first, int last, String onKey) {
        // Searches rows first to last minus one, which must be sorted. Returns the slot after all
        // smaller rows. On an equal row it returns that row's index, or -1 in a unique cursor.
        // Leaves this cursor on the last row compared.
        if (last <= first) {
            return first;
        }
        int mid = (first + last)/2;
    
        moveToPosition(mid);
        int cres = comparator.compareCurrentRows(this, cursor);
        if (cres < 0) {
            return insertIndex(cursor, mid+1, last, onKey);
        } else if (cres > 0) {
            return insertIndex(cursor, first, mid, onKey);
        } else if(unique) {
            return -1;
        } else {
          return mid;
        }
    }

    /**
     * Counts the row at once, so getCount includes it before its values are added. With 3 columns
     * and 2 rows, the builder fills slots 6 to 8.
     */
    public RowBuilder newRow()
    {
		final int oldLength = rowCount++ * columnCount;
		ensureCapacity(oldLength + columnCount);
		return new RowBuilder(oldLength, oldLength + columnCount);
    }
    
	/**
	 * Adds a new row of values. Note that the size of the array has to be
	 * equal to columnNames array passed in the constructor of this cursor.
	 */
    public void addRow(final Object[] columnValues) {
        // Checked before the count changes, so a wrong length adds nothing.
        if (columnValues.length != columnCount) {
            throw new IllegalArgumentException(
                    "columnNames.length = " + columnCount + ", columnValues.length = " + columnValues.length);
        }

        final int start = rowCount++ * columnCount;
        ensureCapacity(start + columnCount);
        System.arraycopy(columnValues, 0, data, start, columnCount);
    }
    
	/**
	 * Adds a new row of values. Note that the size of the array has to be
	 * equal to columnNames array passed in the constructor of this cursor.
	 */
    public void addRow(final Iterable<?> columnValues) {
        // The row is counted only after every value fits. On a size mismatch it is not counted,
        // and any slots already written are overwritten by the next row.
        final int start = rowCount * columnCount;
        final int end = start + columnCount;
        ensureCapacity(end);

        if(columnValues instanceof ArrayList) {
            addRow((ArrayList<?>)columnValues, start);
            return;
        }

        int current = start;
        final Object[] localData = data;
        for (Object columnValue : columnValues) {
            // A value beyond the column count is rejected before it reaches the next row's slot.
            if(current == end) {
                throw new IllegalArgumentException(
                        "columnValues.size() > columnNames.length");
            }
            localData[current++] = columnValue;
        }
        if(current != end) {
            throw new IllegalArgumentException(
                    "columnValues.size() < columnNames.length");
        }
        rowCount++;
    }

    private void addRow(final ArrayList<?> columnValues, final int start) {
        int numColumns = columnValues.size();
        if (numColumns != columnCount) {
            throw new IllegalArgumentException(
                    "columnNames.length = " + columnCount + ", columnValues.size() = " + numColumns);
        }

        rowCount++;
        final Object[] localData = data;
        for (int i = 0; i < numColumns; i++)
            localData[start + i] = columnValues.get(i);
    }

    /**
     * size is in slots, not rows. The array grows to twice its length, or to size if that is
     * larger: length 48 needing 51 becomes 96. Existing contents are copied.
     */
    private void ensureCapacity(final int size) {
        if (size > data.length) {
            final Object[] oldData = data;
            int newSize = data.length * 2;
            if (newSize < size) {
                newSize = size;
            }
            data = new Object[newSize];
            System.arraycopy(oldData, 0, data, 0, oldData.length);
        }
    }

	@Override
    public int getCount()
	{
		return rowCount;
	}

	@Override
    public String[] getColumnNames()
	{
		return columnNames;
	}

    private Object get(final int columnIndex)
	{
		if (columnIndex < 0 || columnIndex >= columnCount)
		{
			throw new CursorIndexOutOfBoundsException("Requested column: " + columnIndex + ", # of columns: "
					+ columnCount);
		}
		// mPos is the current position kept by AbstractCursor.
		if (mPos < 0)
		{
			throw new CursorIndexOutOfBoundsException("Before first row.");
		}
		if (mPos >= rowCount)
		{
			throw new CursorIndexOutOfBoundsException("After last row.");
		}
		return data[mPos * columnCount + columnIndex];
	}

	@Override
    public String getString(final int columnIndex)
	{
		Object value = get(columnIndex);
		// A null cell comes back as the string "null", not null. Use isNull to tell them apart.
		return String.valueOf(value);
	}

	@Override
    public short getShort(final int columnIndex)
	{
		// As in every numeric getter, string cells are parsed and throw NumberFormatException if
		// not numeric; merged rows are stored this way. Any other cell must be a Number.
		final Object value = get(columnIndex);
        if (value instanceof String)
		{
            return Short.valueOf((String)value);
		}
        return ((Number)value).shortValue();
	}

	@Override
    public int getInt(final int columnIndex)
	{
		final Object value = get(columnIndex);
        if (value instanceof String)
		{
            return Integer.valueOf((String)value);
		}
        return ((Number)value).intValue();
	}

	@Override
    public long getLong(final int columnIndex)
	{
		final Object value = get(columnIndex);
        if (value instanceof String)
		{
            return Long.valueOf((String)value);
		}
		return ((Number)value).longValue();
	}

	@Override
    public float getFloat(final int columnIndex)
	{
		final Object value = get(columnIndex);
        if (value instanceof String)
		{
            return Float.valueOf((String)value);
		}
		return ((Number)value).floatValue();
	}

	@Override
    public double getDouble(final int columnIndex)
	{
		final Object value = get(columnIndex);
        if (value instanceof String)
		{
            return Double.valueOf((String)value);
		}
		return ((Number)value).doubleValue();
	}

	@Override
    public boolean isNull(final int columnIndex)
	{
		return get(columnIndex) == null;
	}

	@Override
    public byte[] getBlob(int column) {
		return null;
	}
}
