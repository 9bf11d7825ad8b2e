package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for Minecraft's client network handler: the tab list. */
public class class_634 {
    final List<class_640> players = new ArrayList<>();

    public Collection<class_640> method_2880() { return players; }
}
