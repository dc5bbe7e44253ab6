// Stand-in for Minecraft's Options: the keys and the field of view the mod reads.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyJump = new KeyMapping();
    public final KeyMapping keyUp = new KeyMapping();
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
