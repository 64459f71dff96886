// Stand-in for the Eclipse IDE host: a monitor that shows nothing.
package org.eclipse.core.runtime;

public class NullProgressMonitor implements IProgressMonitor {
}
