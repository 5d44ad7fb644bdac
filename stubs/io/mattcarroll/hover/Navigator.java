// Stand-in for io.mattcarroll.hover (the hover menu library, not served here): the navigator a
// section receives in onShown. The sections only take it as a parameter, so it has no members.
package io.mattcarroll.hover;

public interface Navigator {
}
