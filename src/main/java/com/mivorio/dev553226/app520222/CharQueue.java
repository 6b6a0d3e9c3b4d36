/*
 * Circular char buffer with a power-of-two capacity, so every index wraps with a bitwise AND
 * against mask. head is the slot of the first char and count the number stored. Adding at either
 * end when the buffer is full overwrites the char at the opposite end, so the queue keeps a
 * sliding window of the most recent chars. endsWith checks the newest chars against a sequence,
 * and toString copies them out in order.
 */
package com.mivorio.dev553226.app520222;

import java.util.NoSuchElementException;

public final class CharQueue
{
    final char[] buffer;
    int head;
    int count;

    //Bit mask used to wrap indices around the buffer
    int mask;

    //Capacity is rounded up to a power of 2
    public CharQueue(final int size)
    {
        //The smallest power of 2 which is not less than size (at least 4)
        int requiredCapacity;

        // Sizes below 4, including zero and negatives, get capacity 4.
        if (size < 4)
        {
            requiredCapacity = 4;
        }
        else
        {
            // Subtracting one first keeps exact powers unchanged; the ORs then copy the top bit
            // downward. Example: size 5 gives 4, then 6, then 7, and adding one makes 8; size 8
            // gives 7 and ends at 8.
            requiredCapacity = size - 1;
            //Copy the highest set bit into all lower bits
            final int shift8  = requiredCapacity | (requiredCapacity >>> 1);
            final int shift16 = shift8 | (shift8 >>> 2);
            final int shift32 = shift16 | (shift16 >>> 4);
            final int shift64 = shift32 | (shift32 >>> 8);
            final int shift128 = shift64 | (shift64 >>> 16);
            //Add one and return
            requiredCapacity = shift128 + 1;
        }

        //Create new character array
        buffer = new char[requiredCapacity];
        //Mask is buffer length - 1
        mask = buffer.length - 1;
    }

    /**
     * Free slots before further adds start overwriting.
     */
    public final int remainingCapacity()
    {
        return buffer.length - count;
    }

    public final void addFirst(final char e)
    {
        //Masking wraps a negative index around to the end
        head = (head - 1) & mask;
        // When full, the slot before head holds the last char, so it is overwritten and count
        // stays at capacity.
        buffer[head] = e;
        if (count != buffer.length) {
            count++;
        }
    }

    public final boolean endsWith(final CharSequence endsWith)
    {
        if (count < endsWith.length()) {
            return false;
        }
        final int ending = endsWith.length();
        // Start of the suffix; it may exceed the buffer length and is wrapped inside the loop.
        // Example: capacity 8, head 6, count 4 and a 2-char suffix give tail 8, so slots 0 and 1
        // are compared.
        final int tail = (head + count - endsWith.length());
        for (int i = 0; i < ending; i++) {
            if (buffer[((tail + i) & mask)] != endsWith.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public final boolean endsWith(final char[] endsWith)
    {
        if (count < endsWith.length) {
            return false;
        }
        final int ending = endsWith.length;
        final int tail = (head + count - endsWith.length);
        for (int i = 0; i < ending; i++) {
            if (buffer[((tail + i) & mask)] != endsWith[i]) {
                return false;
            }
        }
        return true;
    }

    public final char removeFirst()
    {
        char x;
        if (count == 0) {
            // Unlike peekFirst, an empty queue is an error here.
            throw new NoSuchElementException();
        }
        x = buffer[head];
        head = (head + 1) & mask;
        count--;
        return x;
    }

    public final boolean addLast(final char e)
    {
        final int tail = (head + count) & mask;
        buffer[tail] = e;
        if (count == buffer.length) {
            // When full, the write landed on head, so head advances and the oldest char is
            // dropped.
            head = (head + 1) & mask;
        } else {
            count++;
        }
        return true;
    }

    public final char peekFirst()
    {
        if (count == 0) {
            // Returns char 0 when empty, which cannot be told apart from a stored '\0'.
            return 0;
        }
        return buffer[head];
    }

    public final char peekLast()
    {
        if (count == 0) {
            return 0;
        }
        return buffer[(head + count - 1) & mask];
    }

    public final String toString()
    {
        final char[] chars = new char[count];
        if (count > 0) {
            // When the buffer is full, tail equals head. If head is 0, that case copies the buffer
            // straight through; otherwise it takes the wrapped branch.
            final int tail = (head + count) & mask;
            if (head < tail) {
                System.arraycopy(buffer, head, chars, 0, count);
            } else if (head == 0) {
                System.arraycopy(buffer, 0, chars, 0, count);
            } else if (head >= tail) {
                // Wrapped copy: capacity 8, head 6, count 4 gives tail 2, so 2 chars come from
                // slot 6 and 2 from slot 0.
                final int headLength = (buffer.length - head);
                System.arraycopy(buffer, head, chars, 0, headLength);
                System.arraycopy(buffer, 0, chars, headLength, tail);
            }
        }
        return new String(chars);
    }
}
