// Stand-in for media3 internals: the owner (timeline holder) a session reference points at.
package model;

public class Owner {
}
