function cl = mcla(cls, k)
% MCLA  Meta-clustering of the labellings in the rows of cls into k clusters: the clusters,
%   joined by their Jaccard similarity, are cut into k meta-clusters, and each object goes to the
%   meta-cluster whose clusters hold it most often. cl is a 1-by-n row of labels 1..k.
H = membership(cls);
shared = H * H';
sizes = sum(H, 2);
J = shared ./ (repmat(sizes, 1, numel(sizes)) + repmat(sizes', numel(sizes), 1) - shared);
J(1:size(J, 1) + 1:end) = 0;
meta = metispart(round(1000 * J), k, []);
counts = zeros(k, size(H, 2));
for m = 1:k
  counts(m, :) = sum(H(meta == m, :), 1);
end
[~, cl] = max(counts, [], 1);
end
