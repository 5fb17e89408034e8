/*
 * Remote calls to pooled component instances: each function takes the number of outputs wanted
 * plus its inputs and returns the outputs as an array.
 */
package JalleZa;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * RMI interface for pooled ClusterEnsembleJavaclass
 */
public interface ClusterEnsembleJavaclassRemote extends Poolable
{
    /**
     * The component declares two fixed inputs for cspa, hgpa and mcla, and four for evalmutual.
     */
    public Object[] cspa(int nargout, Object... rhs) throws RemoteException;
    public Object[] hgpa(int nargout, Object... rhs) throws RemoteException;
    public Object[] mcla(int nargout, Object... rhs) throws RemoteException;
    public Object[] evalmutual(int nargout, Object... rhs) throws RemoteException;
    public void dispose() throws RemoteException;
}
