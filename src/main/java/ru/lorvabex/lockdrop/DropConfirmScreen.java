/*
 * Confirms or refuses a pending item drop. It draws a centered panel with the stored stack, a
 * question naming it and two buttons, then calls LockDropClient's confirm or cancel hook and
 * closes itself. Rendering and click handling both recompute positions from layout(), so the drawn
 * buttons and their hit areas match for the current screen size. Button clicks, the Y and N keys
 * and dismissal each make one confirm or cancel call, followed by closeScreen().
 */
package ru.lorvabex.lockdrop;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

public final class DropConfirmScreen extends class_437 {
    private static final int PANEL_WIDTH = 252;
    private static final int PANEL_HEIGHT = 136;
    private static final int BUTTON_WIDTH = 92;
    private static final int BUTTON_HEIGHT = 22;

    private final class_1799 stack;

    public DropConfirmScreen(class_1799 stack) {
        super(class_2561.method_43471("lockdrop.confirm.title"));
        this.stack = stack.method_7972();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        Layout layout = layout();
        int backgroundColor = 0x9A000000;
        int panelBorder = 0xFF14171D;
        int panelFill = 0xFF1E232B;
        int panelHeader = 0xFF2B313C;

        context.method_25294(0, 0, this.field_22789, this.field_22790, backgroundColor);
        // Three stacked rectangles build the frame: the whole panel in the border color, the fill
        // inset by one pixel, and a header strip inset by two pixels that ends 24 pixels below the
        // panel top.
        context.method_25294(layout.panelX, layout.panelY, layout.panelX + PANEL_WIDTH, layout.panelY + PANEL_HEIGHT, panelBorder);
        context.method_25294(layout.panelX + 1, layout.panelY + 1, layout.panelX + PANEL_WIDTH - 1, layout.panelY + PANEL_HEIGHT - 1, panelFill);
        context.method_25294(layout.panelX + 2, layout.panelY + 2, layout.panelX + PANEL_WIDTH - 2, layout.panelY + 24, panelHeader);

        context.method_27534(
                this.field_22793,
                class_2561.method_43471("lockdrop.confirm.title"),
                this.field_22789 / 2,
                layout.panelY + 8,
                0xFFF7EBA0
        );

        class_2561 question = class_2561.method_43469("lockdrop.confirm.question", this.stack.method_7964());
        // The question wraps at 196 pixels (the panel width minus 56) because it starts 44 pixels
        // into the panel, which leaves room for the item drawn at offset 16. Each wrapped line
        // moves down 11 pixels.
        List<class_5481> lines = this.field_22793.method_1728(question, PANEL_WIDTH - 56);
        int textY = layout.panelY + 34;
        for (class_5481 line : lines) {
            context.method_35720(this.field_22793, line, layout.panelX + 44, textY, 0xFFEDEDED);
            textY += 11;
        }

        context.method_51427(this.stack, layout.panelX + 16, layout.panelY + 43);

        renderButton(context, layout.yesX, layout.buttonY,
                isHovered(mouseX, mouseY, layout.yesX, layout.buttonY, BUTTON_WIDTH, BUTTON_HEIGHT),
                class_2561.method_43471("lockdrop.confirm.yes"),
                0xFF72C163);
        renderButton(context, layout.noX, layout.buttonY,
                isHovered(mouseX, mouseY, layout.noX, layout.buttonY, BUTTON_WIDTH, BUTTON_HEIGHT),
                class_2561.method_43471("lockdrop.confirm.no"),
                0xFFC05A5A);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return true;
        }

        Layout layout = layout();
        // A left click outside both buttons is still reported as handled, like any other mouse
        // button, so the screen takes every click.
        if (isHovered(click.comp_4798(), click.comp_4799(), layout.yesX, layout.buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            LockDropClient.confirmPendingDrop();
            closeScreen();
            return true;
        }

        if (isHovered(click.comp_4798(), click.comp_4799(), layout.noX, layout.buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            LockDropClient.cancelPendingDrop();
            closeScreen();
            return true;
        }

        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Either the first check or the Y key confirms, and either the second check or N cancels.
        // Any other key is taken without effect.
        if (input.method_74230() || input.method_74228() == GLFW.GLFW_KEY_Y) {
            LockDropClient.confirmPendingDrop();
            closeScreen();
            return true;
        }

        if (input.method_74231() || input.method_74228() == GLFW.GLFW_KEY_N) {
            LockDropClient.cancelPendingDrop();
            closeScreen();
            return true;
        }

        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Closing the screen this way counts as a refusal, so the pending drop is cancelled before
        // the screen goes.
        LockDropClient.cancelPendingDrop();
        closeScreen();
    }

    private void closeScreen() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    /**
     * Positions are recomputed from the screen size on each call. For a 427 by 240 screen: panelX
     * = 175 / 2 = 87, panelY = 52, buttonY = 52 + 136 - 32 = 156, yesX = 113 and noX = 87 + 252 -
     * 26 - 92 = 221, which leaves a 16 pixel gap between the buttons.
     */
    private Layout layout() {
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        int buttonY = panelY + PANEL_HEIGHT - 32;
        int yesX = panelX + 26;
        int noX = panelX + PANEL_WIDTH - 26 - BUTTON_WIDTH;
        return new Layout(panelX, panelY, buttonY, yesX, noX);
    }

    /**
     * Hovering gives a lighter fill and a yellow border. The label is centered by halving the
     * leftover width, so a label wider than 92 pixels starts left of the button.
     */
    private void renderButton(class_332 context, int x, int y, boolean hovered, class_2561 text, int accentColor) {
        int fill = hovered ? brighten(accentColor, 26) : accentColor;
        int border = hovered ? 0xFFF7EBA0 : 0xFF101215;

        context.method_25294(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, fill);
        context.method_25294(x, y, x + BUTTON_WIDTH, y + 1, border);
        context.method_25294(x, y + BUTTON_HEIGHT - 1, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, border);
        context.method_25294(x, y, x + 1, y + BUTTON_HEIGHT, border);
        context.method_25294(x + BUTTON_WIDTH - 1, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, border);

        int textWidth = this.field_22793.method_27525(text);
        int textX = x + (BUTTON_WIDTH - textWidth) / 2;
        int textY = y + 7;
        context.method_27535(this.field_22793, text, textX, textY, 0xFFFFFFFF);
    }

    /**
     * Adds amount to each color channel, clamped at 255, and keeps alpha. For example, 0xFF72C163
     * plus 26 raises red from 114 to 140, green from 193 to 219 and blue from 99 to 125, giving
     * 0xFF8CDB7D.
     */
    private static int brighten(int color, int amount) {
        int a = (color >>> 24) & 0xFF;
        int r = Math.min(255, ((color >>> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >>> 8) & 0xFF) + amount);
        int b = Math.min(255, (color & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Ranges are half-open. With x 113 and width 92, mouse x 204.5 hits and 205 misses.
     */
    private static boolean isHovered(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private record Layout(int panelX, int panelY, int buttonY, int yesX, int noX) {
    }
}
