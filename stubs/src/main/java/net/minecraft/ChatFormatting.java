// Stand-in for Minecraft's ChatFormatting: the colours and styles the mod uses, with their § codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    BOLD('l');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    /** The formatting code, e.g. "§6", as in the game. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
