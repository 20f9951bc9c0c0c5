/*
 * Holds one dependency row linking a possibly null work spec id to its prerequisite id.
 */
package app.core

class Dependency(@JvmField val workSpecId: String?, @JvmField val prerequisiteId: String)
