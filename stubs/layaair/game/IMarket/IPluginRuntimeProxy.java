// Stand-in for the LayaAir engine's runtime proxy interface; the shell calls none of its members.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
