// Stand-in for the outside novel SDK sdk.common.novel.kit (not served by any registry).
package sdk.common.novel.kit.voice.role.support;

/**
 * Whether the current book can be read with several voices.
 */
public class MultiRoleSupport {
    public boolean supported;
}
