/*
 * Declares a package-private class that has no members.
 */
package radio.fm.web.tra.showcaseview;

class ShotStateStore {
}
