package com.mivorio.dev553226.app520222;

import android.graphics.Color;

public final class ColorUtils
{
    //Runtime exception thrown if colour string cannot be parsed
    public static int parseColor(String colorString)
    {
        //Check the leading hash character
        if ((colorString != null) && (colorString.charAt(0) == '#'))
        {
            switch (colorString.length())
            {
                // Example: #f0a becomes #ff00aa and #f0a8 becomes #ff00aa88. Any other length goes
                // to Color.parseColor unchanged.
                case 5:
                case 4:
                    //Expand the short form by doubling each digit
                    String lengthenedString = "#";
                    for (int i = 1; i < colorString.length(); i++)
                    {
                        final char currentChar = colorString.charAt(i);
                        final String concatenated = lengthenedString + currentChar;
                        lengthenedString = concatenated + currentChar;
                    }
                    colorString = lengthenedString;
                    break;
                default:
                    break;
            }
        }

        return Color.parseColor(colorString);
    }
}
