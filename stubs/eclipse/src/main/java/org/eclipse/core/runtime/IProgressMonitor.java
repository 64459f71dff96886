// Stand-in for the Eclipse IDE host: progress reporting of long operations (nothing here reports).
package org.eclipse.core.runtime;

public interface IProgressMonitor {
}
