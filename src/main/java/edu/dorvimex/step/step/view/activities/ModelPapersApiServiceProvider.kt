/*
 * Returns a new ApiServiceEl from ApiServiceEl.create() each time it is invoked.
 */
package edu.dorvimex.step.step.view.activities

import edu.dorvimex.step.step.controller.networks.ApiServiceEl

object ModelPapersApiServiceProvider:()-> ApiServiceEl{
    override fun invoke(): ApiServiceEl {
      return ApiServiceEl.create()
    }

}
