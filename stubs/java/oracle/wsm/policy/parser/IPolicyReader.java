// Stand-in for OWSM's IPolicyReader: turns a policy document's element into a policy.
package oracle.wsm.policy.parser;

import oracle.wsm.policy.model.IPolicy;

import org.w3c.dom.Element;

public interface IPolicyReader {
    IPolicy parsePolicy(Element policy) throws PolicyParseFailedException;
}
