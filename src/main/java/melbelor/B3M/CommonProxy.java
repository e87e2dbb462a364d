package melbelor.B3M;

/**
 * The proxy on a side without a screen. ClientProxy overrides both methods on the client.
 */
public class CommonProxy
{
    public void init()
    {
    }

    public void registerRenderers()
    {
    }
}
