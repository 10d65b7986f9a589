/*
 * A reachable and stable pair, both true when NetworkStatus reports the network available at
 * construction and both false otherwise; equals and hashCode compare both fields.
 */
package com.tencent.qqmusicsdk.network.monitor;

import com.tencent.qqmusicsdk.network.NetworkStatus;

class NetworkStateFlags
{
    public boolean reachable = false;
    public boolean stable = false;
    public NetworkStateFlags(){
    	if (NetworkStatus.isAvailable()) {
    		reachable = true;
    		stable = true;
    	}else {
    		reachable = false;
    		stable = false;
		}
    };

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof NetworkStateFlags)) return false;
        NetworkStateFlags that = (NetworkStateFlags) obj;
        return this.reachable == that.reachable && this.stable == that.stable;
    }

    @Override
    public int hashCode()
    {
        // Uses the 17 and 31 mixing of the two flags, so equal pairs always hash equally, as
        // equals requires.
        int hash = 17;
        hash = 31 * hash + (this.reachable ? 1 : 0);
        hash = 31 * hash + (this.stable ? 1 : 0);
        return hash;
    }
}
