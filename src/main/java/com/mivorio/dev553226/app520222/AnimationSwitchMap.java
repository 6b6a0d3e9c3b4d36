/*
 * Maps each AdConfig constant's ordinal to a fixed case number from 1 to 3; the array is sized to
 * the number of constants so ordinals index it directly.
 */
package com.mivorio.dev553226.app520222;

final class AnimationSwitchMap {
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$AdConfig = new int[AdConfig.values().length];

    static {
        // Each assignment is guarded with NoSuchFieldError, so a constant missing at run time
        // leaves its slot at 0 instead of failing class initialisation.
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$AdConfig[AdConfig.DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$AdConfig[AdConfig.UP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$AdConfig[AdConfig.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) { }
    }
}
