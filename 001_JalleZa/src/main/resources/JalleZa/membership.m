function H = membership(cls)
% MEMBERSHIP  Cluster membership of the labellings in the rows of cls (one column per object).
%   H has one row per cluster of every labelling: H(c, j) is 1 when object j is in cluster c.
H = zeros(0, size(cls, 2));
for i = 1:size(cls, 1)
  for label = unique(cls(i, :))
    H(end + 1, :) = (cls(i, :) == label);
  end
end
end
