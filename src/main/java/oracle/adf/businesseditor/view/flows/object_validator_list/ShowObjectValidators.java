/*
 * Supplies localized tooltips for the object validator list. Each getter returns the edit wording
 * when the inherited sandbox check passes and the object is not deprecated, and the open wording
 * otherwise.
 */
package oracle.adf.businesseditor.view.flows.object_validator_list;

import oracle.adf.businesseditor.view.util.BusinessLogicBeanBase;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;

/**
 * Managed bean for listing the validators of an object
 */
public final class ShowObjectValidators
  extends BusinessLogicBeanBase
{
    
    /**
     * These four keys sit under the showObjectValidators prefix, separate from the trigger list's
     * keys, so each page resolves its own tooltip text.
     */
    @PolyglotSetup(key = "flows.object-validator-list.showObjectValidators.openSelectedShortDesc")
    private Polyglot openSelectedShortDesc;
    
    @PolyglotSetup(key = "flows.object-validator-list.showObjectValidators.openSelectedLinkShortDesc")
    private Polyglot openSelectedLinkShortDesc;
    
    @PolyglotSetup(key = "flows.object-validator-list.showObjectValidators.editSelectedShortDesc")
    private Polyglot editSelectedShortDesc;
    
    @PolyglotSetup(key = "flows.object-validator-list.showObjectValidators.editSelectedLinkShortDesc")
    private Polyglot editSelectedLinkShortDesc;

    /**
     * Both conditions are evaluated on every call, so the returned text follows the current
     * sandbox and deprecation state.
     */
    public String getOpenSelectedShortDesc()
    {
        return isSandboxRequirementMet()&&  !isObjectDeprecated()? 
                   editSelectedShortDesc.getLocalizedMessage():openSelectedShortDesc.getLocalizedMessage();
    }

    public String getOpenSelectedLinkShortDesc()
    {
        return isSandboxRequirementMet()&&  !isObjectDeprecated()? 
                   editSelectedLinkShortDesc.getLocalizedMessage():openSelectedLinkShortDesc.getLocalizedMessage();
    }
}
