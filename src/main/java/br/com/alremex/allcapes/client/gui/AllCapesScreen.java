/*
 * Renders a two-pane cape picker: left of a divider at 58% of the width sit the selected cape's
 * name and a large preview, and right of it is a scrollable grid of every cape in
 * CapeManager.CAPES. All geometry is recomputed from width, height and the list size on each call,
 * so drawing, hit-testing and scrolling share one layout. Shared state is selectedIndex, an index
 * into CAPES, and scrollOffset, the grid's vertical shift in pixels, kept within [0,
 * getMaxScroll()] by clampScroll. Every selection change made by the user goes through
 * applySelectedCape, which writes the cape id through ConfigManager.
 */
package br.com.alremex.allcapes.client.gui;

import br.com.alremex.allcapes.client.cape.CapeManager;
import br.com.alremex.allcapes.client.config.ConfigManager;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class AllCapesScreen extends Screen {

    /**
     * Screen restored by Back and by onClose.
     */
    private final Screen parent;
    /**
     * Index into CapeManager.CAPES; stays 0 if the constructor finds no entry matching the saved
     * id.
     */
    private int selectedIndex = 0;
    /**
     * Pixels the grid is shifted upward; getThumbY subtracts it.
     */
    private int scrollOffset = 0;
    /**
     * Set by a press on the scrollbar and cleared on any mouse release; while set, drags move the
     * scroll.
     */
    private boolean draggingScrollbar = false;

    private static final int PADDING = 20;
    private static final int THUMB_GAP = 7;
    /**
     * Width of the name box; names wider than this are trimmed, or scrolled while hovered.
     */
    private static final int NAME_WIDTH = 170;
    private static final int NAME_HEIGHT = 20;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_GAP = 6;

    public AllCapesScreen(Screen parent) {
        super(Component.literal("All Capes"));
        this.parent = parent;

        // Linear search maps the saved id to its list position; the first match wins.
        String selected = ConfigManager.getSelectedCape();

        for (int i = 0; i < CapeManager.CAPES.size(); i++) {
            if (CapeManager.CAPES.get(i).id().equals(selected)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    protected void init() {
        // Buttons sit around the left pane's center: with width 400, dividerX is 232 and centerX
        // 116, so "<" spans 6..26 and ">" spans 206..226, just outside the 170-px name box at
        // 31..201.
        int centerX = getDividerX() / 2;

        addRenderableWidget(Button.builder(Component.literal("<"), button -> previousCape())
                .bounds(centerX - 110, 18, 20, 20)
                .build());

        addRenderableWidget(Button.builder(Component.literal(">"), button -> nextCape())
                .bounds(centerX + 90, 18, 20, 20)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("screen.all_capes.back"), button -> minecraft.setScreen(parent))
                .bounds(width / 2 - 75, height - 28, 150, 20)
                .build());

        // Resizes call init again, and a different grid width changes getMaxScroll, so the offset
        // is reclamped here.
        clampScroll();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // Reclamped each frame so layout changes never leave the grid scrolled past its end.
        clampScroll();

        // Same getMaxScroll() > 0 test as drawScrollBar, so the hand cursor only shows over a bar
        // that is actually drawn.
        if (isMouseOverScrollBar(mouseX, mouseY) && getMaxScroll() > 0) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }

        // Thumbnails come before the scrollbar, and the scissor they open is closed before the bar
        // is drawn.
        drawCapeName(graphics, mouseX, mouseY);
        drawCapePreview(graphics);
        drawDivider(graphics);
        drawCapeThumbnails(graphics);
        drawScrollBar(graphics);
    }

    private void drawCapeName(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        CapeManager.CapeEntry cape = CapeManager.CAPES.get(selectedIndex);
        String capeName = cape.name();

        int dividerX = getDividerX();
        int nameX = dividerX / 2 - NAME_WIDTH / 2;
        int nameY = 24;

        // Hover box extends 4 px above the text top and NAME_HEIGHT below it.
        boolean hovered = mouseX >= nameX
                && mouseX <= nameX + NAME_WIDTH
                && mouseY >= nameY - 4
                && mouseY <= nameY + NAME_HEIGHT;

        String visibleName = getVisibleCapeName(capeName, NAME_WIDTH, hovered);
        int textWidth = font.width(visibleName);

        // A scrolling name starts at the left edge; otherwise it is centered
        int textX;
        if (hovered && font.width(capeName) > NAME_WIDTH) {
            textX = nameX;
        } else {
            // Centering uses the trimmed width: a 100-px name in the box at nameX 31 starts at 31
            // + 85 - 50 = 66.
            textX = nameX + NAME_WIDTH / 2 - textWidth / 2;
        }

        graphics.text(
                font,
                visibleName,
                textX,
                nameY,
                0xFFFFFFFF,
                false
        );
    }

    private String getVisibleCapeName(String capeName, int maxWidth, boolean hovered) {
        // Fitting names are returned whole, so hovering only animates names wider than maxWidth.
        if (font.width(capeName) <= maxWidth) {
            return capeName;
        }

        if (!hovered) {
            // Unhovered overflow shows the longest prefix that fits, cut without an ellipsis.
            return trimToWidth(capeName, maxWidth);
        }

        // Rotate the text by one character every 180 ms to make a marquee
        String loopText = capeName + "   ";
        long time = System.currentTimeMillis();
        // The three appended spaces separate the end from the restart; a 20-character name gives a
        // 23-character loop, so the cycle repeats every 23 × 180 = 4140 ms.
        int offset = (int) ((time / 180) % loopText.length());
        // Moves the first offset characters to the end, e.g. offset 2 on "abcde" gives "cdeab".
        String shifted = loopText.substring(offset) + loopText.substring(0, offset);

        return trimToWidth(shifted, maxWidth);
    }

    private String trimToWidth(String text, int maxWidth) {
        StringBuilder result = new StringBuilder();

        // Adds characters while the measured width stays within maxWidth and stops at the first
        // that would overflow, so the result is always a prefix; empty input, or a first character
        // wider than maxWidth, yields an empty string.
        for (int i = 0; i < text.length(); i++) {
            String next = result.toString() + text.charAt(i);

            if (font.width(next) > maxWidth) {
                break;
            }

            result.append(text.charAt(i));
        }

        return result.toString();
    }

    private void drawCapePreview(GuiGraphicsExtractor graphics) {
        CapeManager.CapeEntry cape = CapeManager.CAPES.get(selectedIndex);
        Identifier capeTexture = getCapeTexture(cape);

        int dividerX = getDividerX();
        int left = PADDING;
        int top = 48;
        int availableWidth = dividerX - PADDING * 2;
        int availableHeight = height - 95;

        // Height is capped at 285 px and width kept at a 10:16 ratio; with height 240,
        // availableHeight is 145, giving a 90 × 145 preview because 1450 / 16 truncates to 90.
        int previewHeight = Math.min(availableHeight, 285);
        int previewWidth = previewHeight * 10 / 16;

        int x = left + availableWidth / 2 - previewWidth / 2;
        // Centered inside the left pane, below y 48.
        int y = top + availableHeight / 2 - previewHeight / 2;

        // Samples the 10 × 16 region at (1, 1) of a texture addressed as 64 × 32 and stretches it
        // to the preview size; thumbnails use the same region.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                capeTexture,
                x,
                y,
                1.0F,
                1.0F,
                previewWidth,
                previewHeight,
                10,
                16,
                64,
                32
        );
    }

    private void drawDivider(GuiGraphicsExtractor graphics) {
        int dividerX = getDividerX();

        // Two-pixel-wide vertical line from y 25 to 40 px above the bottom.
        graphics.fill(
                dividerX,
                25,
                dividerX + 2,
                height - 40,
                0xFF777777
        );
    }

    private void drawCapeThumbnails(GuiGraphicsExtractor graphics) {
        int startX = getThumbAreaX();
        int startY = getThumbAreaY();
        int visibleWidth = getThumbAreaWidth();
        int visibleHeight = getThumbAreaHeight();

        // The scissor reaches 4 px beyond the grid on each side, so the 2-px selection border
        // around edge thumbnails is not clipped, while rows scrolled past the area are.
        graphics.enableScissor(
                startX - 4,
                startY - 4,
                startX + visibleWidth + 4,
                startY + visibleHeight + 4
        );

        for (int i = 0; i < CapeManager.CAPES.size(); i++) {
            CapeManager.CapeEntry cape = CapeManager.CAPES.get(i);
            Identifier capeTexture = getCapeTexture(cape);

            int x = getThumbX(i);
            int y = getThumbY(i);
            int w = getThumbWidth();
            int h = getThumbHeight();

            // Skips thumbnails wholly above or below the area; partly visible ones are drawn and
            // cut by the scissor.
            if (y + h < startY || y > startY + visibleHeight) {
                continue;
            }

            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    capeTexture,
                    x,
                    y,
                    1.0F,
                    1.0F,
                    w,
                    h,
                    10,
                    16,
                    64,
                    32
            );

            if (i == selectedIndex) {
                // Border sits 2 px outside the thumbnail and is two pixels thick.
                drawBorder(graphics, x - 2, y - 2, w + 4, h + 4, 0xFFFFFF00, 2);
            }
        }

        graphics.disableScissor();
    }

    private void drawScrollBar(GuiGraphicsExtractor graphics) {
        // No bar when all rows fit.
        if (getMaxScroll() <= 0) {
            return;
        }

        int x = getScrollBarX();
        int y = getThumbAreaY();
        // This local height shadows the screen's height field for the rest of the method.
        int height = getThumbAreaHeight();
        int handleHeight = getScrollHandleHeight();
        int handleY = getScrollHandleY();

        graphics.fill(
                x,
                y,
                x + SCROLLBAR_WIDTH,
                y + height,
                0x55000000
        );

        // The handle is a gray rectangle with a lighter fill inset by 1 px, leaving a 1-px
        // outline.
        graphics.fill(
                x,
                handleY,
                x + SCROLLBAR_WIDTH,
                handleY + handleHeight,
                0xFF777777
        );

        graphics.fill(
                x + 1,
                handleY + 1,
                x + SCROLLBAR_WIDTH - 1,
                handleY + handleHeight - 1,
                0xFFBBBBBB
        );
    }

    private int getDividerX() {
        // Left pane takes 58% of the width; width 400 gives 232.
        return (int) (width * 0.58F);
    }

    private int getThumbAreaX() {
        // Grid starts 18 px right of the divider.
        return getDividerX() + PADDING - 2;
    }

    private int getThumbAreaY() {
        return 38;
    }

    private int getThumbAreaWidth() {
        // Leaves room on the right for padding, the scrollbar and its gap: width 400 gives 400 −
        // 250 − 20 − 6 − 6 = 118.
        return width - getThumbAreaX() - PADDING - SCROLLBAR_WIDTH - SCROLLBAR_GAP;
    }

    private int getThumbAreaHeight() {
        // Leaves 42 px at the bottom for the Back button; height 240 gives 160.
        return height - getThumbAreaY() - 42;
    }

    private int getThumbHeight() {
        int total = CapeManager.CAPES.size();

        // Thumbnails shrink in steps as the list grows; 46 entries fall in the over-40 tier,
        // giving 46 px tall and 46 × 10 / 16 = 28 px wide.
        if (total > 60) return 38;
        if (total > 40) return 46;
        if (total > 28) return 54;
        if (total > 16) return 62;
        return 70;
    }

    private int getThumbWidth() {
        return getThumbHeight() * 10 / 16;
    }

    private int getThumbsPerRow() {
        int availableWidth = getThumbAreaWidth();
        int itemSize = getThumbWidth() + THUMB_GAP;
        // Integer division drops any partial column, and at least one column is kept so the index
        // math never divides by zero; area width 118 with 28 + 7 = 35 per item fits 3.
        return Math.max(1, availableWidth / itemSize);
    }

    private int getThumbX(int index) {
        int thumbsPerRow = getThumbsPerRow();
        // Row-major order: with 3 per row, index 4 is column 1 of row 1, so x = 250 + 35 = 285.
        int column = index % thumbsPerRow;

        return getThumbAreaX() + column * (getThumbWidth() + THUMB_GAP);
    }

    private int getThumbY(int index) {
        int thumbsPerRow = getThumbsPerRow();
        int row = index / thumbsPerRow;

        return getThumbAreaY() + row * (getThumbHeight() + THUMB_GAP) - scrollOffset;
    }

    private int getThumbContentHeight() {
        int total = CapeManager.CAPES.size();

        if (total <= 0) {
            return 0;
        }

        int thumbsPerRow = getThumbsPerRow();
        // Ceiling division: 46 thumbnails at 3 per row need 16 rows, so the content is 16 × 46 +
        // 15 × 7 = 841 px tall, with gaps only between rows.
        int rows = (total + thumbsPerRow - 1) / thumbsPerRow;

        return rows * getThumbHeight() + Math.max(0, rows - 1) * THUMB_GAP;
    }

    private int getMaxScroll() {
        // 841 px of content in a 160-px area gives 681; the result is 0 when everything fits.
        return Math.max(0, getThumbContentHeight() - getThumbAreaHeight());
    }

    private void clampScroll() {
        int maxScroll = getMaxScroll();

        // Lower bound first, then upper; since getMaxScroll never goes below 0, the result always
        // lies in [0, maxScroll].
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    private int getScrollBarX() {
        return getThumbAreaX() + getThumbAreaWidth() + SCROLLBAR_GAP;
    }

    private int getScrollHandleHeight() {
        int visibleHeight = getThumbAreaHeight();
        int contentHeight = getThumbContentHeight();

        // Handle length is proportional to the visible fraction, with a 20-px floor: 160 × 160 /
        // 841 truncates to 30. Dividing by at least visibleHeight keeps the proportional part no
        // taller than the track.
        return Math.max(
                20,
                visibleHeight * visibleHeight / Math.max(visibleHeight, contentHeight)
        );
    }

    private int getScrollHandleY() {
        int maxScroll = getMaxScroll();
        int startY = getThumbAreaY();
        int availableHeight = getThumbAreaHeight();
        int handleHeight = getScrollHandleHeight();
        int trackTravel = availableHeight - handleHeight;

        if (maxScroll <= 0) {
            return startY;
        }

        // Maps scrollOffset linearly onto the track: a 30-px handle in a 160-px track has 130 px
        // of travel, so offset 681 puts the handle top at 38 + 130 = 168, flush with the bottom at
        // 198.
        return startY + scrollOffset * trackTravel / maxScroll;
    }

    private boolean isMouseOverThumbArea(double mouseX, double mouseY) {
        int startX = getThumbAreaX();
        int startY = getThumbAreaY();
        int visibleWidth = getThumbAreaWidth();
        int visibleHeight = getThumbAreaHeight();

        // Bounds are inclusive on all four sides.
        return mouseX >= startX
                && mouseX <= startX + visibleWidth
                && mouseY >= startY
                && mouseY <= startY + visibleHeight;
    }

    private boolean isMouseOverScrollBar(double mouseX, double mouseY) {
        int x = getScrollBarX();
        int y = getThumbAreaY();
        int height = getThumbAreaHeight();

        // Covers the full track height, not just the handle, so a press anywhere on the track
        // jumps the scroll there.
        return mouseX >= x
                && mouseX <= x + SCROLLBAR_WIDTH
                && mouseY >= y
                && mouseY <= y + height;
    }

    private void setScrollFromMouse(double mouseY) {
        int maxScroll = getMaxScroll();

        if (maxScroll <= 0) {
            scrollOffset = 0;
            return;
        }

        int startY = getThumbAreaY();
        int availableHeight = getThumbAreaHeight();
        int handleHeight = getScrollHandleHeight();
        int trackTravel = availableHeight - handleHeight;

        // Centers the handle on the cursor: with a 30-px handle and 130 px of travel, mouseY 103
        // gives handleTop 50, percent ≈ 0.385 and scrollOffset 261 after truncation.
        double handleTop = mouseY - startY - handleHeight / 2.0;
        // Math.max avoids dividing by zero when the handle fills the whole track.
        double percent = handleTop / Math.max(1.0, trackTravel);

        scrollOffset = (int) (percent * maxScroll);
        // Clamping absorbs presses near the track ends, where percent falls outside 0..1.
        clampScroll();
    }

    private Identifier getCapeTexture(CapeManager.CapeEntry cape) {
        // Each id resolves to textures/capes/<id>.png in the all-capes namespace.
        return Identifier.fromNamespaceAndPath(
                "all-capes",
                "textures/capes/" + cape.id() + ".png"
        );
    }

    private void drawBorder(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color, int thickness) {
        // Each pass draws a 1-px ring and the next steps one pixel inward, so thickness 2 gives a
        // 2-px frame inside the given rectangle.
        for (int i = 0; i < thickness; i++) {
            graphics.fill(x + i, y + i, x + w - i, y + i + 1, color);
            graphics.fill(x + i, y + h - i - 1, x + w - i, y + h - i, color);
            graphics.fill(x + i, y + i, x + i + 1, y + h - i, color);
            graphics.fill(x + w - i - 1, y + i, x + w - i, y + h - i, color);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();

        // The scrollbar is checked first and claims the press; the drag continues in mouseDragged
        // until mouseReleased.
        if (isMouseOverScrollBar(mouseX, mouseY) && getMaxScroll() > 0) {
            draggingScrollbar = true;
            setScrollFromMouse(mouseY);
            return true;
        }

        // Hit-testing is limited to the visible area, so thumbnails scrolled out of view cannot be
        // picked; bounds are inclusive, and clicks in gaps fall through to the superclass.
        if (isMouseOverThumbArea(mouseX, mouseY)) {
            for (int i = 0; i < CapeManager.CAPES.size(); i++) {
                int x = getThumbX(i);
                int y = getThumbY(i);
                int w = getThumbWidth();
                int h = getThumbHeight();

                if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h) {
                    selectedIndex = i;
                    applySelectedCape();
                    return true;
                }
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared for any button, before the superclass handles the release.
        draggingScrollbar = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingScrollbar) {
            setScrollFromMouse(event.y());
            return true;
        }

        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        // Wheel input outside the grid and scrollbar goes to the superclass.
        if (!isMouseOverThumbArea(mouseX, mouseY) && !isMouseOverScrollBar(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, amountX, amountY);
        }

        int scrollSpeed = 18;
        int maxScroll = getMaxScroll();

        // Over the grid the event is consumed even when there is nothing to scroll.
        if (maxScroll <= 0) {
            return true;
        }

        // A positive amountY lowers the offset, showing earlier rows; each unit is 18 px, and the
        // cast truncates, so 0.5 yields 9.
        scrollOffset -= (int) (amountY * scrollSpeed);
        clampScroll();

        return true;
    }

    private void previousCape() {
        selectedIndex--;

        if (selectedIndex < 0) {
            // Wraps from the first cape to the last.
            selectedIndex = CapeManager.CAPES.size() - 1;
        }

        applySelectedCape();
    }

    private void nextCape() {
        selectedIndex++;

        if (selectedIndex >= CapeManager.CAPES.size()) {
            // Wraps from the last cape back to the first.
            selectedIndex = 0;
        }

        applySelectedCape();
    }

    private void applySelectedCape() {
        CapeManager.CapeEntry cape = CapeManager.CAPES.get(selectedIndex);
        // Saving by id lets the constructor find the choice again even if list positions change;
        // rebuildWidgets re-runs init, which re-creates the buttons and reclamps the scroll.
        ConfigManager.setSelectedCape(cape.id());
        rebuildWidgets();
    }

    @Override
    public void onClose() {
        // Closing returns to the parent screen, the same target as the Back button.
        minecraft.setScreen(parent);
    }
}
