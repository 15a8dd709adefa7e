/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.ui;

public interface ShellPeer {}
