// Stand-in for Minecraft's Screen: a titled screen with buttons, laid out at the GUI's size.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        this.renderables.clear();
        this.init();
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (Button button : this.renderables) {
            button.extractRenderState(graphics);
        }
    }

    /**
     * Presses the first button under the point; Minecraft also sets focus and accepts only
     * suitable mouse buttons, which this event cannot tell.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Button button : this.renderables) {
            if (button.isMouseOver(event.x(), event.y())) {
                // Returns at once: pressing may rebuild the widget list.
                button.onPress();
                return true;
            }
        }
        return false;
    }

    /**
     * Release, drag and scroll are always unhandled here, while Minecraft passes them on to its
     * child widgets.
     */
    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amountX, double amountY) {
        return false;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }
}
