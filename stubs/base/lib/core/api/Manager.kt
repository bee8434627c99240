// Stand-in for the outside library base.lib (not served by any registry): the marker of a manager
// that MyFactory hands out, one instance per type.
package base.lib.core.api

interface Manager
